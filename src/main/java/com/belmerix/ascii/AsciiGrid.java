/*
 * Collects string cells in rows under fixed column headers, then renders them as a right-aligned
 * text table or writes them to a file as separator-joined lines. set grows the row list on demand,
 * so cells can be written in any order. render first measures each column across the header and
 * all rows, then pads every cell to that width. Each row holds exactly as many cells as there are
 * headers.
 */
package com.belmerix.ascii;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Tool used to print data as Ascii tables
 */
public class AsciiGrid {

    final List<String> columnHeaders = new ArrayList<>();
    final List<List<String>> data = new ArrayList<>();

    //===========================================================================================================

    public AsciiGrid(String... columnHeaders) {
        for (String columnName : columnHeaders) {
            // Null header names are stored as empty strings, so width computation and output never
            // see null.
            this.columnHeaders.add(columnName == null ? "" : columnName);
        }
    }

    //===========================================================================================================

    public String get(int columnIndex, int rowIndex) {
        // Throws IndexOutOfBoundsException for a row or column that was never created.
        List<String> row = this.data.get(rowIndex);
        return row.get(columnIndex);
    }
    
    
    public void set(int columnIndex, int rowIndex, String data) {
        List<String> row;
        if (rowIndex < this.data.size()) {
            row = this.data.get(rowIndex);
        } else {
            // Create new row, and blank ones before it
            row = new ArrayList<>(columnHeaders.size());
            // Blank template sized to the header count; gap rows get copies of it, and the
            // template itself becomes the target row. E.g. on an empty three-column grid, set(0,
            // 2, "x") adds two blank rows, then appends the template at index 2.
            for (String columnHeader : columnHeaders) {
                row.add("");
            }
            
            while (this.data.size() < rowIndex) {
                this.data.add(new ArrayList<>(row));
            }
            // The loop stops when the size equals rowIndex, so this insert appends at the end.
            this.data.add(rowIndex, row);
        }

        // Replace special chars
        data = data.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
        // columnIndex must be below the header count, since rows never grow past it; data must be
        // non-null because replace dereferences it.
        row.set(columnIndex, data);
    }

    //===========================================================================================================

    private int computeColumnMaxLength(int columnIndex) {
        // The floor of 1 keeps the width used in render positive even when a header and all its
        // cells are empty.
        int maxLength = Math.max(1, columnHeaders.get(columnIndex).length());
        for (List<String> row : data) {
            maxLength = Math.max(maxLength, row.get(columnIndex).length());
        }
        return maxLength;
    }

    public String render(String columnSeparator) {
        StringBuffer sb = new StringBuffer();

        // Compute column size
        int[] columnsMaxLengths = new int[columnHeaders.size()];
        for (int columnIndex = 0; columnIndex != columnHeaders.size(); columnIndex++) {
            columnsMaxLengths[columnIndex] = computeColumnMaxLength(columnIndex);
        }

        // -----------------------------------
        // Add column headers
        sb.append(columnSeparator);
        for (int columnIndex = 0; columnIndex != columnHeaders.size(); columnIndex++) {
            String columnHeader = columnHeaders.get(columnIndex);
            // A positive width in %1$Ns pads on the left, so text is right-aligned; e.g. width 16
            // renders First as 11 spaces then First.
            sb.append(String.format("%1$" + columnsMaxLengths[columnIndex] + "s", columnHeader));
            sb.append(columnSeparator);
        }

        // -----------------------------------
        for (List<String> row : data) {
            // The newline goes before each row, so the result has no trailing newline.
            sb.append("\n");

            sb.append(columnSeparator);
            for (int columnIndex = 0; columnIndex != row.size(); columnIndex++) {
                String cell = row.get(columnIndex);
                sb.append(String.format("%1$" + columnsMaxLengths[columnIndex] + "s", cell));
                sb.append(columnSeparator);
            }
        }

        return sb.toString();
    }

    //===========================================================================================================

    public static void main(String[] args) throws IOException {
        String[] columns = new String[] {
            "First",
            "Second",
            "Third ---",
        };

        AsciiGrid grid = new AsciiGrid(columns);

        // The demo fills rows 0 to 4; writing column 1 of row 5 then makes set append a blank row,
        // and its 16-character text widens that column to 16.
        int rowCount = 5;
        
        // Test SET
        for (int r = 0; r != rowCount; r++) {
            for (int c = 0; c != columns.length; c++) {
                grid.set(c, r, String.format("[%d,%d]", c, r));
            }
        }

        // Test ADD ROW
        grid.set(1, rowCount, "tres tres long !");

        // Display!
        System.out.println(grid.render("|"));
        
        // Store as CSV
        grid.dumpToFile(Paths.get("test.csv"), ";");
    }

    //===========================================================================================================

    public void dumpToFile(Path outputFile, String columnSeparator) throws IOException {
        // newBufferedWriter with no options creates or truncates the file and writes UTF-8.
        try (BufferedWriter writer = Files.newBufferedWriter(outputFile)) {

            // Dump header
            for (String columnName : this.columnHeaders) {
                writer.append(columnName);
                writer.append(columnSeparator);
            }
            writer.newLine();

            // Dump content
            for (List<String> line : this.data) {
                // Cells are written as-is, each followed by the separator, including the last cell
                // of a row.
                for (String data : line) {
                    writer.append(data);
                    writer.append(columnSeparator);
                }
                writer.newLine();
            }
        }
    }

}
