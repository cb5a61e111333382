package common.excel;

import common.util.ValidateUtil;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Excel util that exports excel
 */
public class ExportExcelUtils {

    HSSFRow row = null;

    HSSFCell cell = null;

    /**
     * Generate the title
     * @param title
     * @param headers
     * @param demoSheet
     * @param demoWorkBook
     * @throws Exception
     */
    public void createTableHeader(String title, String[] headers,HSSFSheet demoSheet, HSSFWorkbook demoWorkBook) throws Exception {
        HSSFRow row = demoSheet.createRow(0);
        // Define the title bar's height
        row.setHeight((short) 300);
        for (int i = 0; i < headers.length; i++) {
            // Define the td's width
            demoSheet.setColumnWidth(i, 5000);
            // Create title
            HSSFCell cell = row.createCell(i);
            // Set title
            cell.setCellValue(headers[i]);

            HSSFCellStyle cellstyle = demoWorkBook.createCellStyle();
            HSSFFont f = demoWorkBook.createFont();
            // Set the Boldface
            f.setBoldweight((short) 700);
            // Set the title's font size
            f.setFontHeight((short) 250);
            // Put the title into the css
            cellstyle.setFont(f);
            // put the title's css into the cell
            cell.setCellStyle(cellstyle);

        }
    }

    /**
     * Generate the table content
     * @param rowitem
     * @param i
     * @param demoSheet
     * @param demoWorkBook
     * @param cellstyle
     * @throws Exception
     */
    public void createTableRow(List<?> rowitem, Integer i, HSSFSheet demoSheet,
            HSSFWorkbook demoWorkBook, HSSFCellStyle cellstyle) throws Exception {
        row = demoSheet.createRow(i);
        int j = (rowitem.size());
        for (int k = 0; k < j; k++) {
            cell = row.createCell(k);
            if (!ValidateUtil.isNull(rowitem.get(k))) {
                cell.setCellValue(rowitem.get(k).toString());
                cell.setCellStyle(cellstyle);
            }
        }
    }

    /**
     * 生成excel内容
     * @param begin 开始行
     * @param end 结束行
     * @param title
     * @param headers
     * @param list
     * @param demoSheet
     * @param demoWorkBook
     * @param cellstyle
     * @throws Exception
     */
    public void createExcelSheeet(Integer begin, Integer end, String title,
            String[] headers, List<?> list, HSSFSheet demoSheet,
            HSSFWorkbook demoWorkBook, HSSFCellStyle cellstyle) throws Exception {
        createTableHeader(title, headers, demoSheet, demoWorkBook);
        Integer k = 1;
        for (; begin < end; begin++) {
            createTableRow((List<?>) list.get(begin), k, demoSheet,
                    demoWorkBook, cellstyle);
            k++;
        }
    }

    /**
     * Generate workbook
     * @param title
     * @param headers
     * @param list
     * @return
     * @throws Exception
     */
    public static HSSFWorkbook exportExcel(String title, String[] headers,
            List<?> list) throws Exception {
        /**
         * 65536
         */
        Integer counter = (list.size() - 1) / 63000;

        HSSFWorkbook demoWorkBook = new HSSFWorkbook();
        ExportExcelUtils et = new ExportExcelUtils();
        HSSFSheet demoSheet = null;
        HSSFCellStyle cellstyle = demoWorkBook.createCellStyle();
        HSSFFont f = demoWorkBook.createFont();
        f.setFontHeight((short) 220);
        cellstyle.setFont(f);
        for (int i = 0; i <= counter; i++) {
            System.gc();
            demoSheet = demoWorkBook.createSheet(title + "-" + (i + 1));
            Integer end = (i + 1) * 63000;
            if (end > list.size()) {
                end = list.size();
            }
            et.createExcelSheeet(i * 63000, end, title, headers, list,
                    demoSheet, demoWorkBook, cellstyle);
        }
        return demoWorkBook;
    }

}
