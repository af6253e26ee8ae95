/*
 * Pairs two int arrays with index constants that name positions inside them: SVGView has five
 * entries and SVGCompoundView twenty. The static block assigns every field, so none of them is a
 * compile-time constant.
 */
package app.svg;

public final class SvgStyleable {

    /**
     * Indices into SVGView, in the same Alpha, Color, Height, Rotation, Width order used for each
     * side of SVGCompoundView, so SVGView_svgHeight and SVGCompoundView_bottomSvgHeight are both
     * 2.
     */
    public static final int SVGView_svgAlpha;
    public static final int SVGView_svgColor;
    public static final int SVGView_svgHeight;
    public static final int SVGView_svgRotation;
    public static final int SVGView_svgWidth;

    /**
     * Sides run bottom, left, right, top, each with Alpha, Color, Height, Rotation, Width, so an
     * index is the side's position times five plus the attribute's position; rightSvgHeight is 2 *
     * 5 + 2 = 12.
     */
    public static final int SVGCompoundView_bottomSvgAlpha;
    public static final int SVGCompoundView_bottomSvgColor;
    public static final int SVGCompoundView_bottomSvgHeight;
    public static final int SVGCompoundView_bottomSvgRotation;
    public static final int SVGCompoundView_bottomSvgWidth;
    public static final int SVGCompoundView_leftSvgAlpha;
    public static final int SVGCompoundView_leftSvgColor;
    public static final int SVGCompoundView_leftSvgHeight;
    public static final int SVGCompoundView_leftSvgRotation;
    public static final int SVGCompoundView_leftSvgWidth;
    public static final int SVGCompoundView_rightSvgAlpha;
    public static final int SVGCompoundView_rightSvgColor;
    public static final int SVGCompoundView_rightSvgHeight;
    public static final int SVGCompoundView_rightSvgRotation;
    public static final int SVGCompoundView_rightSvgWidth;
    public static final int SVGCompoundView_topSvgAlpha;
    public static final int SVGCompoundView_topSvgColor;
    public static final int SVGCompoundView_topSvgHeight;
    public static final int SVGCompoundView_topSvgRotation;
    public static final int SVGCompoundView_topSvgWidth;

    /**
     * Final applies only to the array references; their elements can still be written through
     * them.
     */
    public static final int[] SVGCompoundView;
    public static final int[] SVGView;

    static {
        SVGCompoundView_bottomSvgAlpha = 0;
        SVGCompoundView_bottomSvgColor = 1;
        SVGCompoundView_bottomSvgHeight = 2;
        SVGCompoundView_bottomSvgRotation = 3;
        SVGCompoundView_bottomSvgWidth = 4;
        SVGCompoundView_leftSvgAlpha = 5;
        SVGCompoundView_leftSvgColor = 6;
        SVGCompoundView_leftSvgHeight = 7;
        SVGCompoundView_leftSvgRotation = 8;
        SVGCompoundView_leftSvgWidth = 9;
        SVGCompoundView_rightSvgAlpha = 10;
        SVGCompoundView_rightSvgColor = 11;
        SVGCompoundView_rightSvgHeight = 12;
        SVGCompoundView_rightSvgRotation = 13;
        SVGCompoundView_rightSvgWidth = 14;
        SVGCompoundView_topSvgAlpha = 15;
        SVGCompoundView_topSvgColor = 16;
        SVGCompoundView_topSvgHeight = 17;
        SVGCompoundView_topSvgRotation = 18;
        SVGCompoundView_topSvgWidth = 19;
        SVGView_svgAlpha = 0;
        SVGView_svgColor = 1;
        SVGView_svgHeight = 2;
        SVGView_svgRotation = 3;
        SVGView_svgWidth = 4;
        // Entries rise in numeric order, and position k holds the entry named by the index
        // constant whose value is k, so the length of twenty must stay in step with the largest
        // index, 19.
        SVGCompoundView = new int[]{
                0x7f040045, 0x7f040046, 0x7f040047, 0x7f040048,
                0x7f040049, 0x7f04015c, 0x7f04015d, 0x7f04015e,
                0x7f04015f, 0x7f040160, 0x7f040225, 0x7f040226,
                0x7f040227, 0x7f040228, 0x7f040229, 0x7f0402e3,
                0x7f0402e4, 0x7f0402e5, 0x7f0402e6, 0x7f0402e7
        };
        SVGView = new int[]{
                0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2,
                0x7f0402a3
        };
    }
}
