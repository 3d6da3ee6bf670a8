/*
 * The four sides of an area, as named edge values.
 */
package app.ui.state;

/**
 * 边缘
 */
public enum  Edge {
    Left, Right, Top, Bottom
}
