package com.ibm.igi.jaldefen.swim.console.component.process.upload;

import com.ibm.igi.jaldefen.swim.console.component.fileupload.FileWrapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.apache.commons.io.FilenameUtils;

/**
 * An uploaded file: setContent keeps the bytes and stores them in a temporary file of the
 * machine running Vaadin, whose path getPath returns.
 */
public class ExportFileWrapper implements FileWrapper
{
	private static final long serialVersionUID = 1L;

	private String name;

	private String type;

	private byte[] content;

	private String path;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * Keeps the content and writes it to a new temporary file, with the extension of the name.
	 */
	public void setContent(byte[] content)
	{
		this.content = content;
		try
		{
			String ext = name == null ? "" : FilenameUtils.getExtension(name);
			File tmp = File.createTempFile("upload", ext.length() > 0 ? "." + ext : null);
			tmp.deleteOnExit();
			Files.write(tmp.toPath(), content);
			this.path = tmp.getAbsolutePath();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public long getSize()
	{
		return content == null ? 0 : content.length;
	}

	public byte[] getContent()
	{
		return content;
	}

	public boolean canBeDownloaded()
	{
		return content != null;
	}

	public String getPath()
	{
		return path;
	}
}
