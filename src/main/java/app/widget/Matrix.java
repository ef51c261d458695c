package app.widget;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Locale;
import app.util.ViewUtils;

/**
 * A dense matrix of doubles, as the matrix pages use it: the operations they compute, the HTML
 * grid they show and the "rows;columns@values" text that copy and paste exchange.
 */
public final class Matrix {
    public int rows; // rows
    public int columns; // columns
    public double[][] data; // rows x columns values

    /**
     * Values are copied into a new array, so later changes to the argument do not reach this
     * matrix. The size comes from matrix[0], so an empty array throws. Longer rows are cut to the
     * first row's length, and shorter rows throw.
     */
    public Matrix(double[][] matrix) {
        this.rows = matrix.length;
        this.columns = matrix[0].length;
        data = new double[rows][columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                data[i][j] = matrix[i][j];
            }
        }
    }

    public Matrix(int rows, int columns) {
        // Every matrix result (copy, scale, add, multiply and so on) is built through this
        // constructor, so they all reject sizes below 1 here.
        if ((rows < 1) || (columns < 1)) throw new RuntimeException("erro_illegal_dimension");

        this.rows = rows;
        this.columns = columns;
        data = new double[rows][columns];
    }

    /**
     * Gauss-Jordan elimination with partial pivoting runs on a copy, so this matrix is left
     * unchanged. The result is the product of the pivots, with one sign flip per row swap. For
     * [[0,1],[1,0]], one swap and a pivot of 1 give -1.
     */
    public double determinant() {
        double det = 1;
        Matrix copy = copy();
        int size = copy.rows;

        if (copy.columns != size) throw new RuntimeException("erro_illegal_dimension");

        for (int i = 0; i < size; i++) {
            // Partial pivoting: find row with largest absolute value in column i
            int maxRow = i;
            for (int k = i + 1; k < size; k++) {
                if (Math.abs(copy.data[k][i]) > Math.abs(copy.data[maxRow][i])) {
                    maxRow = k;
                }
            }

            // If pivot is zero, matrix is singular, determinant is 0
            if ((maxRow == i) && (Math.abs(copy.data[i][i]) < 1e-12)) {
                // This is reached only when no lower row has a larger magnitude, so the whole
                // column from i down is below the threshold.
                return 0.0;
            }

            if (maxRow != i) {
                copy.swapRows(i, maxRow);
                det *= -1; // Each swap changes sign of determinant
            }

            double pivot = copy.data[i][i];
            if ((pivot != 1) || (Math.abs(copy.data[i][i]) > 1e-12)) {
                // Normalize pivot row
                for (int k = i; k < size; k++) {
                    copy.data[i][k] /= pivot;
                }
                // Dividing the row by the pivot scales the determinant by 1/pivot, so the pivot is
                // multiplied back in. For [[2,0],[0,3]], 2 × 3 gives 6.
                det *= pivot;
            }
            // Make other elements in column i zero
            for (int j = 0; j < size; j++) {
                double factor = copy.data[j][i];
                if ((i != j) && !(Math.abs(factor) < 1e-12)) {
                    // The pivot row is already zero left of column i, so the elimination can start
                    // at column i.
                    for (int k = i; k < size; k++) {
                        copy.data[j][k] -= copy.data[i][k] * factor;
                    }
                }
            }
        }
        return det;
    }

    public static Matrix identity(int rows) {
        if (rows < 1) throw new RuntimeException("erro_illegal_dimension");

        Matrix matrix = new Matrix(rows, rows);
        for (int i = 0; i < rows; i++) {
            matrix.data[i][i] = 1;
        }
        return matrix;
    }

    /**
     * Returns {L, U, P} such that P·A = L·U. L is unit lower-triangular, U is the reduced copy,
     * and P collects the same row swaps. For [[4,3],[6,3]] the result is L=[[1,0],[0.667,1]],
     * U=[[6,3],[0,1]] and P swaps the two rows.
     */
    public Matrix[] luDecompose() {
        Matrix copyA = copy();
        int rows = copyA.rows;
        int cols = copyA.rows;
        if ((rows < 1) || (cols < 1)) throw new RuntimeException("erro_illegal_dimension");

        Matrix matrixL = new Matrix(rows, rows);

        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < rows; i++) {
                matrixL.data[i][j] = 0;
            }
        }
        Matrix P = identity(copyA.rows);

        // Get matrix sizes
        int num_rows_a = copyA.rows;
        int num_cols_a = copyA.columns;

        if (num_cols_a != num_rows_a) throw new RuntimeException("erro_illegal_dimension");

        double determinant = 1.0;

        for (int k = 0; k < num_rows_a; k++) {
            // k is the row and column
            // Start by looking for pivot matrix and permuting
            int max_i = k;
            for (int i = k + 1; i < num_rows_a; i++) {
                if (Math.abs(copyA.data[i][k]) > Math.abs(copyA.data[max_i][k])) {
                    max_i = i;
                }
            }

            if ((max_i == k) && (Math.abs(copyA.data[k][k]) < 1e-12)) {
                // If the maximum is zero then our matrix is singular
                throw new RuntimeException("erro_singular_matrix");
            }

            // If max absolute value is not this row, swap with row of max value
            if (max_i != k) {
                copyA.swapRows(k, max_i);
                P.swapRows(k, max_i);
                // If we swap rows, we must swap rows in L to maintain consistency
                matrixL.swapRows(k, max_i);
                determinant *= -1.0;
            }

            // The determinant is tracked only to reject near-singular input below. It is not
            // returned.
            determinant *= copyA.data[k][k];

            // Eliminate below the pivot, storing the multipliers in L
            for (int j = k + 1; j < num_rows_a; j++) {
                matrixL.data[j][k] = copyA.data[j][k] / copyA.data[k][k];
                for (int i = k; i < num_cols_a; i++) {
                    copyA.data[j][i] = copyA.data[j][i] - (matrixL.data[j][k] * copyA.data[k][i]);
                }
            }
        }

        if (Math.abs(determinant) < 1e-12) throw new RuntimeException("erro_singular_matrix");

        // The diagonal of L was left at zero during elimination, so the identity is added to make
        // L unit lower-triangular.
        return new Matrix[] {matrixL.add(identity(copyA.rows)), copyA, P};
    }

    /**
     * Only the row array references are exchanged. No elements are copied.
     */
    public void swapRows(int row1, int row2) {
        double[] temp = data[row1];
        data[row1] = data[row2];
        data[row2] = temp;
    }

    /**
     * Each entry is the determinant of the matrix with row i and column j removed. A 1x1 matrix
     * throws, because the (n-1)x(n-1) submatrix would have size 0.
     */
    public Matrix minors() {
        Matrix copy = copy();
        int n = copy.rows;
        Matrix M = new Matrix(n, n);

        // Temporary submatrix, size is (n-1)x(n-1)
        Matrix submatrix = new Matrix(n - 1, n - 1);

        // For each element of the original matrix...
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                int subi = 0; // Row index for submatrix

                // For each row of the original matrix...
                for (int ii = 0; ii < n; ii++) {
                    if (ii == i) {
                        continue; // Skip the current row
                    }

                    int subj = 0; // Column index for submatrix
                    // For each column of the original matrix...
                    for (int jj = 0; jj < n; jj++) {
                        if (jj == j) {
                            continue; // Skip the current column
                        }
                        // Copy element to submatrix
                        submatrix.data[subi][subj] = copy.data[ii][jj];
                        subj++;
                    }
                    subi++;
                }

                // The minor element is the determinant of the submatrix
                M.data[i][j] = submatrix.determinant();
            }
        }
        return M;
    }

    /**
     * Deep copy. It needs data to be a double[][] with at least one row and column.
     */
    public Matrix copy() {
        Matrix result = new Matrix(rows, columns);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                result.data[i][j] = data[i][j];
            }
        }
        return result;
    }

    /**
     * Gaussian elimination with partial pivoting, then back substitution. The right-hand side is
     * not copied, so the caller's value is row-swapped and reduced in place.
     */
    public Matrix solve(Matrix value) {
        Matrix copy = copy();
        Matrix x = new Matrix(copy.rows, 1);
        Matrix b = value;

        int rows = copy.rows;
        int cols = copy.columns;

        if ((rows != cols) || (b.rows != cols) || (b.columns != 1)) throw new RuntimeException("erro_illegal_dimension");

        int num_rows_a = copy.rows;
        int num_cols_a = copy.columns;

        double determinant = 1.0;

        for (int k = 0; k < num_rows_a; k++) {
            // k: row and column pivots
            // Find maximum absolute row pivot column (partial pivoting)
            int max_i = k;
            for (int i = k + 1; i < num_rows_a; i++) {
                if (Math.abs(copy.data[i][k]) > Math.abs(copy.data[max_i][k])) {
                    max_i = i;
                }
            }

            if ((max_i == k) && (Math.abs(copy.data[k][k]) < 1e-12)) {
                // If the maximum is zero then our matrix is singular
                throw new RuntimeException("erro_singular_matrix");
            }

            if (max_i != k) {
                // If max absolute value is not this row, swap with row of max value
                copy.swapRows(k, max_i);
                b.swapRows(k, max_i);
                determinant *= -1.0;
            }

            // The determinant is tracked only for the singular check below.
            determinant *= copy.data[k][k];

            for (int i = k + 1; i < num_rows_a; i++) {
                // For each remaining row in A
                double multiplier = copy.data[i][k] / copy.data[k][k];
                // Eliminate the entries below the pivot
                for (int l = k; l < num_cols_a; l++) {
                    copy.data[i][l] = copy.data[i][l] - (multiplier * copy.data[k][l]);
                }
                b.data[i][0] = b.data[i][0] - (multiplier * b.data[k][0]);
            }
        }

        if (Math.abs(determinant) < 1e-12) throw new RuntimeException("erro_singular_matrix");

        // Work runs from the bottom row up, because x[i] needs every x[j] with j > i. For
        // U=[[2,1],[0,4]] and b=[3,8], x1 is 2 and x0 is (3-2)/2 = 0.5.
        for (int i = num_rows_a - 1; i >= 0; i--) {
            double reverse_row_total = 0.0;
            // Starting backward from the last row of U
            for (int j = i + 1; j < num_cols_a; j++) {
                // Add up all the multipliers for each solution element
                reverse_row_total = reverse_row_total + (copy.data[i][j] * x.data[j][0]);
            }
            // Solve for variable at the pivot element
            x.data[i][0] = (b.data[i][0] - reverse_row_total) / copy.data[i][i];
        }
        return x;
    }

    public Matrix transpose() {
        Matrix result = new Matrix(columns, rows);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                result.data[j][i] = data[i][j];
            }
        }
        return result;
    }

    public Matrix scale(double scalar) {
        Matrix result = new Matrix(rows, columns);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                result.data[i][j] = data[i][j] * scalar;
            }
        }
        return result;
    }

    /**
     * The new result array starts at 0.0, so the products can be summed straight into it.
     */
    public Matrix multiply(Matrix other) {
        // a_columns <> b_rows
        if (columns != other.rows) throw new RuntimeException("erro_illegal_dimension");


        // Create the result matrix with dimensions a.rows x b.columns
        Matrix result = new Matrix(rows, other.columns);

        // Perform matrix multiplication
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < other.columns; j++) {
                // For each element of the result matrix, sum the products
                for (int k = 0; k < columns; k++) {
                    result.data[i][j] += data[i][k] * other.data[k][j];
                }
            }
        }
        return result;
    }

    /**
     * Gauss-Jordan elimination on A and the identity side by side. Rows are swapped only when the
     * diagonal entry falls below the threshold. For [[0,1],[1,0]], the first pivot is 0, so the
     * rows are swapped and the inverse equals the input.
     */
    public Matrix inverse() {
        Matrix copy = copy();
        Matrix result = identity(copy.rows);

        int n = copy.rows;

        // Verify if matrix is square
        if (n != copy.columns) throw new RuntimeException("erro_illegal_dimension");

        double determinant = 1.0;

        // Iterate over the matrix to make it the identity matrix
        for (int i = 0; i < n; i++) {
            // If the pivot is zero, find row with largest absolute value in column i
            if (Math.abs(copy.data[i][i]) < 1e-12) {
                int maxRow = i;
                for (int k = i + 1; k < n; k++) {
                    if (Math.abs(copy.data[k][i]) > Math.abs(copy.data[maxRow][i])) {
                        maxRow = k;
                    }
                }

                if (maxRow == i) {
                    // Matrix is singular
                    throw new RuntimeException("erro_singular_matrix");
                }
                // Swap the rows in both matrices
                copy.swapRows(i, maxRow);
                result.swapRows(i, maxRow);
                determinant *= -1.0;
            }

            double pivot = copy.data[i][i];
            if ((pivot != 1) || (Math.abs(copy.data[i][i]) > 1e-12)) {
                // Normalize row: divide all elements in the row by the diagonal element
                for (int j = 0; j < n; j++) {
                    // Row i of the copy is already zero left of column i. The result side has no
                    // such zeros, so it is updated across the full row.
                    if (j >= i) {
                        copy.data[i][j] /= pivot;
                    }
                    result.data[i][j] /= pivot;
                }
                determinant *= pivot;
            }

            // Make other elements in column 'i' zero using row operations
            for (int j = 0; j < n; j++) {
                double factor = copy.data[j][i];
                if ((i != j) && !(Math.abs(factor) < 1e-12)) {
                    for (int k = 0; k < n; k++) {
                        // Apply same operation to both matrices
                        if (k >= i) {
                            copy.data[j][k] -= copy.data[i][k] * factor;
                        }
                        result.data[j][k] -= result.data[i][k] * factor;
                    }
                }
            }
        }

        if (Math.abs(determinant) < 1e-12) throw new RuntimeException("erro_singular_matrix");
        return result;
    }

    /**
     * The sign is always written. Integers below 10000 print with no decimals, so 12 gives "+12".
     * Other values between 0.001 and 10000 get three decimals with trailing zeros stripped, so 2.5
     * gives "+2.5". Everything else uses scientific form with "•10" before the exponent, so
     * 12345.678 gives "+1.235•104".
     */
    public static String formatNumber(double value) {
        String formatted;
        // A zero entry scaled by a negative number or signed by a cofactor is -0.0, which "%+.0f"
        // prints as "-0"; adding 0.0 turns it into 0.0.
        value += 0.0;

        // Check if the value is an integer
        if (value == Math.floor(value) && Math.abs(value) < 10000) {
            // If it's an integer, format with no decimal places
            formatted = String.format(Locale.US, "%+.0f", value);
        } else {
            if (Math.abs(value) < 10000 && Math.abs(value) > 0.001) {
                // Otherwise, use the standard format with three decimal places
                formatted = String.format(Locale.US, "%+.3f", value);
            } else {
                formatted = String.format(Locale.US, "%+.4G", value);
            }

            if (!formatted.toUpperCase().contains("E")) {
                // no E
                String plain = new BigDecimal(formatted).stripTrailingZeros().toPlainString();
                // BigDecimal drops a leading "+", so the sign is added back for values that are
                // not negative.
                if (formatted.toUpperCase().contains("+")) {
                    plain = "+" + plain;
                }
                formatted = plain;
            } else {
                // The exponent's plus sign and leading zero are removed first, so any "+" left
                // afterwards belongs to the mantissa.
                formatted = formatted.replace("E+0", "E").replace("E+", "E").replace("E-0", "E-");
                int num_e = formatted.toUpperCase().indexOf("E");
                int len = formatted.length();
                String mantissa = new BigDecimal(formatted.substring(0, num_e)).stripTrailingZeros().toPlainString();
                String exponent = formatted.substring(num_e + 1, len);
                // Keep the sign of positive numbers
                if (formatted.toUpperCase().contains("+")) {
                    mantissa = "+" + mantissa;
                }
                formatted = String.format(Locale.getDefault(), "%s\u202210%s", mantissa, exponent);
            }
        }

        return formatted;
    }

    /**
     * The first pass finds the widest formatted string in each column so cells can be padded to
     * line up. Plus signs become &nbsp;, so a positive value takes the same width as a minus sign.
     */
    public String toHtml() {
        // get max size field
        StringBuilder builder = new StringBuilder();
        int[] max = new int[columns];
        for (int k = 0; k < columns; k++) {
            for (int i = 0; i < rows; i++) {
                String str = formatNumber(data[i][k]);
                if (str.length() > max[k])
                    max[k] = str.length();
            }
        }
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                String toDisp = formatNumber(data[i][j]);
                // HTML:
                toDisp = String.format(Locale.getDefault(), "%-"+max[j]+"s", toDisp).replace(" ", "&nbsp;").replace("+", "&nbsp;");
                String baseReplacement;
                if (toDisp.toUpperCase().contains("\u202210")) {
                    baseReplacement = "<sup>";
                    toDisp = String.format(Locale.getDefault(), "%s", toDisp).replace("\u202210", "\u202210" + baseReplacement);
                    toDisp += "</sup>";
                }
                builder.append(String.format(" %s ", toDisp));
            }

            // A <br /> goes between rows, with none after the last row.
            if (i < (rows - 1)) {
                builder.append("<br />");
            }
        }
        return builder.toString();
    }

    /**
     * The input is rows;columns@values, with values in row-major order. Any malformed part returns
     * null instead of throwing. Sizes are truncated to int ("2.9" gives 2) and must be 1..5, so
     * "2;2@1;2;3;4" gives [[1,2],[3,4]].
     */
    public static Matrix parse(Context context, String msg) {
        // rows;columns@data
        String[] parts = msg.split("@");
        if (parts.length != 2) return null;

        String[] header = parts[0].split(";");
        if (header.length != 2) return null;

        int in_rows;
        int in_columns;
        try {
            // rows; columns
            in_rows = (int)Double.parseDouble(header[0]);
            in_columns = (int)Double.parseDouble(header[1]);
            if ((in_rows < 1) || (in_rows > 5) || (in_columns < 1) || (in_columns > 5)) return null;
        } catch (NumberFormatException | NullPointerException ignored) {
            return null;
        }

        String[] body = parts[1].split(";");
        // split drops trailing empty strings, so "2;2@1;2;3;" has 3 entries and is rejected.
        if (body.length != (in_rows * in_columns)) return null;

        double[][] values = new double[in_rows][in_columns];
        for (int i = 0; i < in_rows; i++) {
            for (int j = 0; j < in_columns; j++) {
                try {
                    values[i][j] = Double.parseDouble((body[i * in_columns + j]));
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return new Matrix(values);
    }

    /**
     * Writes the format that parse reads, with no separator after the last value. Output reads
     * back only if formatValue gives text that Double.parseDouble accepts and the matrix is at
     * most 5x5.
     */
    public String serialize() {
        // rows;columns@values...
        StringBuilder builder = new StringBuilder();
        builder.append(rows);
        builder.append(";");
        builder.append(columns);
        builder.append("@");
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                builder.append(ViewUtils.formatNumber(data[i][j]));
                if ((i != rows - 1) || (j != columns - 1)) {
                    builder.append(";");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Adds entry by entry. Both sizes must match exactly.
     */
    public Matrix add(Matrix other) {
        if ((rows != other.rows) || (columns != other.columns)) throw new RuntimeException("erro_illegal_dimension");

        Matrix result = new Matrix(rows, columns);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                result.data[i][j] = data[i][j] + other.data[i][j];
            }
        }
        return result;
    }

    public Matrix cofactors() {
        Matrix copy = copy();
        int n = copy.rows;
        Matrix M = copy.minors();
        Matrix result = new Matrix(n, n);
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                result.data[i][j] = (Math.pow(-1, i + j) * M.data[i][j]);
            }
        }
        return result;
    }

}
