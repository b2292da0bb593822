package app.render;

/**
 * Vector helpers.
 */
public class VectorMath {

    /**
     * @param v
     *            a 2D vector
     * @return length of the given vector
     */
    public static float length(float v[]) {
        // Uses only x and y; any third component is ignored.
        return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1]);
    }

    public static float[] subtract(float v1[], float v2[]) {
        float result[] = new float[3];
        result[0] = v1[0] - v2[0];
        result[1] = v1[1] - v2[1];
        result[2] = v1[2] - v2[2];
        return result;
    }

    public static float dot(float v1[], float v2[]) {
        return v1[0] * v2[0] + v1[1] * v2[1] + v1[2] * v2[2];
    }

    /**
     * Angle between the 2D parts of the given vectors.
     */
    public static double angle(float p0[], float p1[]) {
        // Result is in radians, 0 to π. A zero-length vector gives 0/0 and so NaN, and rounding
        // that pushes the ratio past ±1 also gives NaN.
        return Math.acos((p0[0] * p1[0] + p0[1] * p1[1]) / (length(p0) * length(p1)));
    }
}
