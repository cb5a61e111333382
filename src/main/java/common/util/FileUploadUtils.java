/*
 * Saves multipart uploads to dated folders under the web application's real root and returns the
 * saved path relative to that root. Each fileUploads overload first gets a target folder from
 * getUploadPath, which also rejects server-page suffixes. It then stores the bytes through
 * saveUploadFile, either copied as they are or redrawn as a resized image. getFileType classifies
 * a file by suffix using the same suffix tables.
 */
package common.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * File upload util
 */
public class FileUploadUtils {

    /**
     * Root of every returned path; folders below it are doc, images, videos or temp.
     */
    private static String uploadPath = "/upload";

    /**
     * DateTimeFormatter is immutable, so these shared static formatters are fine to use from
     * concurrent requests.
     */
    private static DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern(
            "yyyyMMddHHmmss");

    private static DateTimeFormatter dayFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");

	/**
	 * Lower-case suffixes with the dot, matched against the lower-cased upload suffix.
	 */
	private static String[] imgSuffix ={ ".bmp", ".dib", ".emf", ".gif", ".icb", 
		".ico", ".jpg", ".jpeg", ".pbm", ".pcd", ".pcx", ".pgm", ".png", ".ppm", ".psd", 
		".psp", ".rle", ".sgi", ".tga", ".tif" };
	
	private static String[] videoSuffix ={ 
		".3gp",".mp3",".mp4",".rm",".rmvb",".avi",".asf",".divx",".swf",
		".mpg",".mpeg",".mpe",".wmv",".mkv",".vob"
	};

	/**
	 * Suffixes refused by getUploadPath so an uploaded file can't be saved as a server page.
	 */
	private static String[] serverPageSuffix = { ".jsp", ".jspx" };
	
    /**
     * upload single files support the same name of multiple files
     * 
     * @param uploadFile
     * @param request
     * @return String
     * @throws IOException
     */
    @SuppressWarnings("static-access")
    public static String fileUploads(MultipartFile uploadFile,
            HttpServletRequest request) throws IOException {
        // get project dir
        String realPath = request.getSession().getServletContext()
                .getRealPath("/");
        // Runs before the empty check, so a .jsp name throws IOException even for an empty upload.
        String filePath = getUploadPath(uploadFile,false);

        // An empty upload writes nothing and returns null.
        if (!uploadFile.isEmpty()) {
            String fileName = saveUploadFile(realPath + filePath,
                    (CommonsMultipartFile) uploadFile);
            // Returned path is relative to the web root, e.g. "/upload/doc/<yyyyMMdd>/" plus the
            // generated name.
            return filePath + fileName;
        } else {
            return null;
        }

    }
    
    
    /**
     * Same flow, but the upload is decoded as an image and stored scaled to width by height; the
     * uploadFile must be a CommonsMultipartFile or the cast throws.
     */
    @SuppressWarnings("static-access")
    public static String fileUploads(MultipartFile uploadFile,
           int width,int height,HttpServletRequest request) throws IOException {
        // get project dir
        String realPath = request.getSession().getServletContext()
                .getRealPath("/");
        String filePath = getUploadPath(uploadFile,false);

        if (!uploadFile.isEmpty()) {
            String fileName = saveUploadFile(realPath + filePath,
                    (CommonsMultipartFile) uploadFile,width,height);
            return filePath + fileName;
        } else {
            return null;
        }

    }

    /**
     * file upload support the same named files
     * 
     * @param uploadFile
     * @param request
     * @param isTemp
     *            if its true save file into the temp dir, if its
     *            false save in doc dir.
     * 
     * @return String
     * @throws IOException
     */
    @SuppressWarnings("static-access")
    public static String fileUploads(MultipartFile uploadFile,
            HttpServletRequest request, boolean isTemp) throws IOException {
        // get project dir
        String realPath = request.getSession().getServletContext()
                .getRealPath("/");
        // With isTemp true all files go to /upload/temp/ with no date folder, whatever their
        // suffix.
        String filePath = getUploadPath(uploadFile,isTemp);

        if (!uploadFile.isEmpty()) {
            String fileName = saveUploadFile(realPath + filePath,
                    (CommonsMultipartFile) uploadFile);
            return filePath + fileName;
        } else {
            return null;
        }

    }

    /**
     * Returns the CoreConstant type code; the suffix includes the dot and is compared lower-cased,
     * so "A.PNG" gives image "1".
     */
    public static String getFileType(MultipartFile uploadFile){
    	 String tempName = uploadFile.getOriginalFilename();
         // A name without a dot gets an empty suffix, which matches neither table and ends up as
         // document.
         String suffix = tempName.lastIndexOf(".") < 0 ? "" : tempName.substring(
                 tempName.lastIndexOf("."), tempName.length());
         String type = "";
         boolean flag = false;
         for (int i = 0; i < imgSuffix.length; i++) {
             if (suffix.toLowerCase().equals(imgSuffix[i])){
            	 type = CoreConstant.UPLOAD_FILE_TYPE_IMG;
            	 flag = true;
            	 break;
             }
         }
         // ".mp3" is in the video table, so audio files are typed as video "2".
         for (int i = 0; i < videoSuffix.length; i++) {
             if (suffix.toLowerCase().equals(videoSuffix[i])){
            	 type = CoreConstant.UPLOAD_FILE_TYPE_VIDEO;
            	 flag = true;
            	 break;
             }
         }
         // Anything not matched in either table is document "3".
         if(!flag){
        	 type = CoreConstant.UPLOAD_FILE_TYPE_DOC;
         }
        return type;
    }
    
    /**
     * get the file path of the uploaded file(doc)
     * @param uploadFile
     * @return String
     * @throws IOException
     */
    private static String getUploadPath(MultipartFile uploadFile,boolean flag)
            throws IOException {
        // Folder is named by the current day, so uploads on different days land in different
        // folders.
        String dateFolder = dayFormatter.format(LocalDateTime.now()) + "/";
        String returnStr = uploadPath + "/" + "doc/" + dateFolder;
        // Temp mode keeps this path; the image and video checks below are skipped because of the
        // !flag test.
        if(flag)
        	returnStr = uploadPath + "/" + "temp/" ;
        
        String tempName = uploadFile.getOriginalFilename();
        String suffix = tempName.lastIndexOf(".") < 0 ? "" : tempName.substring(
                tempName.lastIndexOf("."), tempName.length());
        // Checked before any folder choice; a match throws IOException and the caller saves
        // nothing.
        for (int i = 0; i < serverPageSuffix.length; i++) {
            if (suffix.toLowerCase().equals(serverPageSuffix[i]))
                throw new IOException("file type not allowed: " + suffix);
        }
        // Overrides the doc default, e.g. "pic.JPG" gives "/upload/images/<yyyyMMdd>/".
        for (int i = 0; i < imgSuffix.length; i++) {
            if (!flag && suffix.toLowerCase().equals(imgSuffix[i]))
            	returnStr = uploadPath + "/" + "images/" + dateFolder;
        }
        
        for (int i = 0; i < videoSuffix.length; i++) {
            if (!flag && suffix.toLowerCase().equals(videoSuffix[i]))
            	returnStr = uploadPath + "/" + "videos/" + dateFolder;
        }
        
        return returnStr;
    }
    
    /**
     * save the upload file
     * 
     * @param uploadDir
     * @param file
     * @return 
     * @throws IOException
     */
    private static String saveUploadFile(String uploadDir,
            CommonsMultipartFile file) throws IOException {
        String tempName = file.getOriginalFilename();
        String suffix = tempName.lastIndexOf(".") < 0 ? "" : tempName.substring(
                tempName.lastIndexOf("."), tempName.length());
        // Name is timestamp_size_randomUUID plus the original suffix, e.g.
        // "<yyyyMMddHHmmss>_2048_<uuid>.png", so identical original names never collide.
        String fileName = timeFormatter.format(LocalDateTime.now()) + "_" + file.getSize()
                + "_" + UUID.randomUUID() + suffix;
        File dirPath = new File(uploadDir);
        // mkdirs creates the whole dated folder chain on first use of that day.
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        OutputStream outStream = new FileOutputStream(dirPath + "/" + fileName);
        InputStream inStream = file.getInputStream();
        int bytesRead = 0;
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at end of stream.
        while ((bytesRead = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, bytesRead);
        }
        inStream.close();
        outStream.close();
        return fileName;
    }

    
    private static String saveUploadFile(String uploadDir,
            CommonsMultipartFile file,int width,int height) throws IOException {
        String tempName = file.getOriginalFilename();
        String suffix = tempName.lastIndexOf(".") < 0 ? "" : tempName.substring(
                tempName.lastIndexOf("."), tempName.length());
        String fileName = timeFormatter.format(LocalDateTime.now()) + "_" + file.getSize()
                + "_" + UUID.randomUUID() + suffix;
        File dirPath = new File(uploadDir);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        OutputStream outStream = new FileOutputStream(dirPath + "/" + fileName);
        InputStream inStream = file.getInputStream();
        // Decodes the upload with ImageIO; the stored file is then a fresh image, not the original
        // bytes.
        BufferedImage image = ImageIO.read(inStream);
        // The source is stretched to exactly width by height; its aspect ratio is not kept.
        BufferedImage inputbig = new BufferedImage(width, height,BufferedImage.TYPE_INT_BGR);
    	inputbig.getGraphics().drawImage(image, 0, 0, width, height, null);
    	// Always writes JPEG data, while the file name keeps the uploaded suffix.
    	ImageIO.write(inputbig, "jpg", outStream);
        inStream.close();
        outStream.close();
        return fileName;
    }
    
    
}
