/*
 * Stand-in for the backend server's report engine: writes a report's rows in the format chosen.
 */
package stubs.console;

import com.jaldefen.toolkit.common.BackendException;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Stands in for the backend server's report engine: writes the rows of a report (the first row
 * holds the column names) as CSV, as an XLS workbook, or as a PDF document listing them under the
 * report's title.
 */
public final class ReportRenderer {

	private static final int LINES_PER_PAGE = 60;

	private ReportRenderer() {
	}

	public static byte[] render(WebReportBean report, List<List<String>> rows, String format) throws BackendException {
		try {
			if ("csv".equalsIgnoreCase(format))
				return csv(rows);
			if ("xls".equalsIgnoreCase(format))
				return xls(report, rows);
			if ("pdf".equalsIgnoreCase(format))
				return pdf(report, rows);
		} catch (IOException e) {
			throw new BackendException(0, "Cannot write the report: " + e.getMessage());
		}
		throw new BackendException(0, "Unknown report format " + format);
	}

	private static byte[] csv(List<List<String>> rows) {
		StringBuilder out = new StringBuilder();
		for (List<String> row : rows) {
			for (int i = 0; i < row.size(); i++) {
				String v = row.get(i) == null ? "" : row.get(i);
				if (i > 0)
					out.append(',');
				out.append(v.matches(".*[,\"\r\n].*") ? "\"" + v.replace("\"", "\"\"") + "\"" : v);
			}
			out.append("\r\n");
		}
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] xls(WebReportBean report, List<List<String>> rows) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet(report.getCode() != null ? report.getCode() : "report");
		for (int r = 0; r < rows.size(); r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < rows.get(r).size(); c++)
				row.createCell(c).setCellValue(rows.get(r).get(c) == null ? "" : rows.get(r).get(c));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		workbook.write(out);
		return out.toByteArray();
	}

	/** A PDF of A4 pages in Helvetica: the title, then one line a row, the columns side by side. */
	private static byte[] pdf(WebReportBean report, List<List<String>> rows) throws IOException {
		int columns = rows.isEmpty() ? 1 : Math.max(1, rows.get(0).size());
		int width = 515 / columns;
		List<String> pages = new ArrayList<String>();
		StringBuilder page = null;
		int y = 0;
		for (int r = -1; r < rows.size(); r++) {
			if (page == null || y < 50) {
				if (page != null)
					pages.add(page.toString());
				page = new StringBuilder();
				y = 800;
			}
			if (r < 0) {
				page.append(text(40, y, 14, report.getTitle() != null ? report.getTitle() : report.getName()));
				y -= 24;
				continue;
			}
			List<String> row = rows.get(r);
			for (int c = 0; c < row.size(); c++) {
				String v = row.get(c) == null ? "" : row.get(c);
				int max = Math.max(4, width / 6);
				page.append(text(40 + c * width, y, 10, v.length() > max ? v.substring(0, max - 1) + "~" : v));
			}
			y -= 13;
		}
		pages.add(page.toString());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<Integer> offsets = new ArrayList<Integer>();
		int n = pages.size();
		write(out, "%PDF-1.4\n");
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < n; i++)
			kids.append(4 + 2 * i).append(" 0 R ");
		object(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
		object(out, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
		object(out, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
		for (int i = 0; i < n; i++) {
			object(out, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ (5 + 2 * i) + " 0 R >>");
			byte[] content = pages.get(i).getBytes(StandardCharsets.ISO_8859_1);
			offsets.add(out.size());
			write(out, offsets.size() + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
			out.write(content);
			write(out, "\nendstream\nendobj\n");
		}
		int xref = out.size();
		write(out, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
		for (int o : offsets)
			write(out, String.format("%010d 00000 n \n", o));
		write(out, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		return out.toByteArray();
	}

	private static String text(int x, int y, int size, String s) {
		StringBuilder escaped = new StringBuilder();
		for (char ch : s.toCharArray()) {
			if (ch == '(' || ch == ')' || ch == '\\')
				escaped.append('\\');
			escaped.append(ch < 256 ? ch : '?');
		}
		return "BT /F1 " + size + " Tf " + x + " " + y + " Td (" + escaped + ") Tj ET\n";
	}

	private static void object(ByteArrayOutputStream out, List<Integer> offsets, String body) throws IOException {
		offsets.add(out.size());
		write(out, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.ISO_8859_1));
	}
}
