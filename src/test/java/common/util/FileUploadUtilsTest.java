/*
 * Tests FileUploadUtils with a temporary folder as the root of a mock servlet context, so returned
 * paths such as /upload/images/<yyyyMMdd>/name.png can be read back from disk. Upload parts are
 * built in memory with commons-fileupload. The assertions expect files to be sorted by suffix into
 * images, videos or doc folders for the current day, and a true flag to use the temp folder. Empty
 * content is expected to give null and a server-page suffix to be refused. The size overload is
 * expected to rescale the image and store it as a JPEG.
 */
package common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class FileUploadUtilsTest {

	@Rule
	public TemporaryFolder webRoot = new TemporaryFolder();

	private MockHttpServletRequest request;

	/**
	 * The same yyyyMMdd form the day folders are expected to use.
	 */
	private String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

	@Before
	public void createRequest() {
		// The file: prefix and FileSystemResourceLoader make the context resolve real paths inside
		// the temporary folder.
		request = new MockHttpServletRequest(new MockServletContext(
				"file:" + webRoot.getRoot().getAbsolutePath(), new FileSystemResourceLoader()));
	}

	private static CommonsMultipartFile upload(String name, byte[] bytes) throws IOException {
		// A non-form file part with a 10240-byte threshold, so small test contents stay in memory.
		DiskFileItem item = new DiskFileItem("file", "application/octet-stream", false, name, 10240, null);
		// The stream is closed before the part is wrapped, so the written bytes are complete when
		// it is read.
		OutputStream out = item.getOutputStream();
		out.write(bytes);
		out.close();
		return new CommonsMultipartFile(item);
	}

	private byte[] saved(String path) throws IOException {
		// Returned paths begin with /, and File(parent, child) still resolves them inside the
		// root.
		return Files.readAllBytes(new File(webRoot.getRoot(), path).toPath());
	}

	@Test
	public void savesUnderTheFolderOfItsTypeAndDay() throws IOException {
		byte[] bytes = { 1, 2, 3 };
		String image = FileUploadUtils.fileUploads(upload("a.png", bytes), request);
		assertTrue(image, image.startsWith("/upload/images/" + today + "/") && image.endsWith(".png"));
		assertArrayEquals(bytes, saved(image));
		String video = FileUploadUtils.fileUploads(upload("a.mp4", bytes), request);
		assertTrue(video, video.startsWith("/upload/videos/" + today + "/"));
		// A .txt file goes to doc; four zero bytes still count as non-empty content.
		String doc = FileUploadUtils.fileUploads(upload("a.txt", new byte[4]), request);
		assertTrue(doc, doc.startsWith("/upload/doc/" + today + "/"));
		// The overload given true is expected to save under /upload/temp/ instead of a typed
		// folder.
		String temp = FileUploadUtils.fileUploads(upload("a.txt", bytes), request, true);
		assertTrue(temp, temp.startsWith("/upload/temp/"));
		assertArrayEquals(bytes, saved(temp));
		// Zero-byte content gives null whether or not a file name is given.
		assertNull(FileUploadUtils.fileUploads(upload("a.txt", new byte[0]), request));
		assertNull(FileUploadUtils.fileUploads(upload("", new byte[0]), request));
		// A name with no suffix is treated as a document and is still saved.
		String plain = FileUploadUtils.fileUploads(upload("README", bytes), request);
		assertTrue(plain, plain.startsWith("/upload/doc/" + today + "/"));
		assertArrayEquals(bytes, saved(plain));
	}

	@Test(expected = IOException.class)
	public void refusesAServerPage() throws IOException {
		FileUploadUtils.fileUploads(upload("a.jsp", new byte[] { 1 }), request);
	}

	@Test
	public void storesAScaledJpeg() throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4x4 PNG is asked to become 8x6, so the stored file must be a rescaled JPEG, not the
		// uploaded bytes.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		String path = FileUploadUtils.fileUploads(upload("a.png", png.toByteArray()), 8, 6, request);
		byte[] jpeg = saved(path);
		// Checks that the stored file starts as a JPEG does, not with the uploaded PNG bytes.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		BufferedImage image = ImageIO.read(new File(webRoot.getRoot(), path));
		assertEquals(8, image.getWidth());
		assertEquals(6, image.getHeight());
	}

	@Test
	public void fileTypeFollowsTheSuffix() throws IOException {
		// Suffix matching ignores case: .PNG counts as an image.
		assertEquals(CoreConstant.UPLOAD_FILE_TYPE_IMG, FileUploadUtils.getFileType(upload("a.PNG", new byte[1])));
		assertEquals(CoreConstant.UPLOAD_FILE_TYPE_VIDEO, FileUploadUtils.getFileType(upload("a.mp4", new byte[1])));
		assertEquals(CoreConstant.UPLOAD_FILE_TYPE_DOC, FileUploadUtils.getFileType(upload("a.txt", new byte[1])));
		assertEquals(CoreConstant.UPLOAD_FILE_TYPE_DOC, FileUploadUtils.getFileType(upload("README", new byte[1])));
	}
}
