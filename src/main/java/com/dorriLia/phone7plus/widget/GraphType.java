/*
 * Choices for how a graph joins its points.
 */
package com.dorriLia.phone7plus.widget;

enum GraphType {
    Line,                  //直线
    Curve           //曲线
}
