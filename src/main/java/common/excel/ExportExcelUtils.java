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
     * @param sheet
     * @param workBook
     * @throws Exception
     */
    public void createTableHeader(String title, String[] headers,HSSFSheet sheet, HSSFWorkbook workBook) throws Exception {
        HSSFRow row = sheet.createRow(0);
        // Define the title bar's height
        row.setHeight((short) 300);
        for (int i = 0; i < headers.length; i++) {
            // Define the td's width
            sheet.setColumnWidth(i, 5000);
            // Create title
            HSSFCell cell = row.createCell(i);
            // Set title
            cell.setCellValue(headers[i]);

            HSSFCellStyle cellstyle = workBook.createCellStyle();
            HSSFFont f = workBook.createFont();
            // Set the Boldface
            f.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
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
     * @param sheet
     * @param workBook
     * @param cellstyle
     * @throws Exception
     */
    public void createTableRow(List<?> rowitem, Integer i, HSSFSheet sheet,
            HSSFWorkbook workBook, HSSFCellStyle cellstyle) throws Exception {
        row = sheet.createRow(i);
        int j = rowitem.size();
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
     * @param sheet
     * @param workBook
     * @param cellstyle
     * @throws Exception
     */
    public void createExcelSheeet(Integer begin, Integer end, String title,
            String[] headers, List<?> list, HSSFSheet sheet,
            HSSFWorkbook workBook, HSSFCellStyle cellstyle) throws Exception {
        createTableHeader(title, headers, sheet, workBook);
        Integer k = 1;
        for (; begin < end; begin++) {
            createTableRow((List<?>) list.get(begin), k, sheet,
                    workBook, cellstyle);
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

        HSSFWorkbook workBook = new HSSFWorkbook();
        ExportExcelUtils et = new ExportExcelUtils();
        HSSFSheet sheet = null;
        HSSFCellStyle cellstyle = workBook.createCellStyle();
        HSSFFont f = workBook.createFont();
        f.setFontHeight((short) 220);
        cellstyle.setFont(f);
        for (int i = 0; i <= counter; i++) {
            System.gc();
            sheet = workBook.createSheet(title + "-" + (i + 1));
            Integer end = (i + 1) * 63000;
            if (end > list.size()) {
                end = list.size();
            }
            et.createExcelSheeet(i * 63000, end, title, headers, list,
                    sheet, workBook, cellstyle);
        }
        return workBook;
    }

}
