/*
 * Holds one row as a float array, keeping the array passed in.
 */
package app.solver;

public final class SolverRow {
    public final float[] values;

    public SolverRow(float[] values) {
        this.values = values;
    }
}
