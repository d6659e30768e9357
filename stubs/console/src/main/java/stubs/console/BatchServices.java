/*
 * Stand-in for the backend server's batch load EJB batch.BatchEJB (the batch operations each console offers, their
 * spreadsheet templates, the upload of a filled spreadsheet and the job that loads it).
 */
package stubs.console;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.interfaces.IJob;
import com.jaldefen.toolkit.common.IBean;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Stands in for batch.BatchEJB on the Store. The operations of a console are those of the seed
 * ("batchOperations": console, operation code, the columns of its spreadsheet): getAllOperationCode
 * answers their codes, getTemplate a spreadsheet whose first row names the columns. An upload
 * (initUpload, then writeAndClose) stores the file; initJob puts the job that loads it in the job queue
 * (job.JobEJB): named after the file, of the operation, a bulk load ("bulk") of the calling console,
 * its format the file's extension. Every other call follows GenericEjb.
 */
public class BatchServices implements InvocationHandler {

	/** An uploaded file, by its name. */
	public static class BatchFile implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		String name;
		Integer operation;
		byte[] data;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	private final GenericEjb generic;

	/** The file initUpload names, which writeAndClose then stores. */
	private BatchFile upload;

	public BatchServices(String name) {
		this.generic = new GenericEjb(name);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (method.getDeclaringClass() == Object.class ? "" : method.getName()) {
		case "getAllOperationCode": {
			ArrayList<Integer> codes = new ArrayList<Integer>();
			for (JsonObject op : operations((String) a[0]))
				codes.add(op.get("code").getAsInt());
			return codes;
		}
		case "getTemplate": {
			JobBean job = (JobBean) a[0];
			for (JsonObject op : operations(job.getApplication()))
				if (op.get("code").getAsString().equals(job.getDescription()))
					return template(op);
			return new byte[0];
		}
		case "initUpload":
			upload = new BatchFile();
			upload.name = (String) a[0];
			upload.operation = (Integer) a[1];
			return null;
		case "writeAndClose": {
			byte[] data = (byte[]) a[0];
			int from = (Integer) a[1];
			upload.data = Arrays.copyOfRange(data, from, from + (Integer) a[2]);
			Store.get().add(upload);
			upload = null;
			return null;
		}
		case "initJob": {
			String file = (String) a[0];
			int dot = file.lastIndexOf('.');
			JobBean job = new JobBean();
			job.setName(dot < 0 ? file : file.substring(0, dot));
			job.setFileFormat(dot < 0 ? "" : file.substring(dot + 1));
			job.setOperation(((Integer) a[1]).longValue());
			job.setAttr5("bulk");
			job.setApplication(BackendContextFactory.application(a));
			((IJob) BackendContextFactory.lookup("job.JobEJB")).insert(job, null, null, (String) a[2], (String) a[3]);
			return job;
		}
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	/** The seed's operations of the console (its name ignoring case). */
	private static ArrayList<JsonObject> operations(String console) {
		ArrayList<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonElement e : Store.get().section("batchOperations"))
			if (e.getAsJsonObject().get("console").getAsString().equalsIgnoreCase(console))
				result.add(e.getAsJsonObject());
		return result;
	}

	/** A spreadsheet with one row, the names of the operation's columns. */
	private static byte[] template(JsonObject op) throws Exception {
		XSSFWorkbook book = new XSSFWorkbook();
		XSSFRow header = book.createSheet(op.get("code").getAsString()).createRow(0);
		int i = 0;
		for (JsonElement column : op.getAsJsonArray("columns"))
			header.createCell(i++).setCellValue(column.getAsString());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		return out.toByteArray();
	}

	/** The uploaded file the job of that name loads. */
	static byte[] input(String job) {
		for (Object o : Store.get().all(BatchFile.class))
			if (((BatchFile) o).name.startsWith(job + "."))
				return ((BatchFile) o).data;
		return null;
	}
}
