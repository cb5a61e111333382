/*
 * Tests ExportExcelUtils.exportExcel. The assertions expect an .xls workbook with a bold header
 * row and one row per input list, each value written as text and null as a blank cell. Sheets are
 * named title-1, title-2 and so on. A new sheet, with its own header, starts once a sheet holds
 * 63000 data rows.
 */
package common.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.junit.Test;

public class ExportExcelUtilsTest {

	@Test
	public void exportsABoldHeaderAndARowPerList() throws Exception {
		List<List<Object>> rows = Arrays.asList(Arrays.<Object> asList("a", 1),
				Arrays.<Object> asList("b", null), Arrays.<Object> asList("c", 3.5));
		HSSFWorkbook book = ExportExcelUtils.exportExcel("title", new String[] { "name", "value" }, rows);
		assertEquals(1, book.getNumberOfSheets());
		HSSFSheet sheet = book.getSheet("title-1");
		assertEquals("value", sheet.getRow(0).getCell(1).getStringCellValue());
		assertTrue(sheet.getRow(0).getCell(1).getCellStyle().getFont(book).getBold());
		assertEquals("1", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals(CellType.BLANK, sheet.getRow(2).getCell(1).getCellTypeEnum());
		assertEquals("3.5", sheet.getRow(3).getCell(1).getStringCellValue());
		// A header at row 0 plus three data rows makes the last row index 3.
		assertEquals(3, sheet.getLastRowNum());
	}

	@Test
	public void startsANewSheetAfter63000Rows() throws Exception {
		List<List<Integer>> rows = new ArrayList<List<Integer>>();
		// i <= 63000 adds 63001 rows: the first 63000 fill t-1 (last row index 63000 after the
		// header), and the one left over goes to t-2 under a repeated header.
		for (int i = 0; i <= 63000; i++) {
			rows.add(Collections.singletonList(i));
		}
		HSSFWorkbook book = ExportExcelUtils.exportExcel("t", new String[] { "n" }, rows);
		assertEquals(2, book.getNumberOfSheets());
		assertEquals(63000, book.getSheet("t-1").getLastRowNum());
		HSSFSheet second = book.getSheet("t-2");
		assertEquals("n", second.getRow(0).getCell(0).getStringCellValue());
		assertEquals("63000", second.getRow(1).getCell(0).getStringCellValue());
		assertEquals(1, second.getLastRowNum());
	}
}
