/*
 * Builds a site for preview or publication on a background thread. run() loads the project and
 * writes a gzip-compressed binary description of pages, frames, metadata, skin settings and tree
 * items into the project's prev folder. It then copies changed media there, writes page and size
 * scripts, and finally writes the index, app and frame scripts through writeSiteFiles. For preview
 * it opens the result in a browser; for publishing it mirrors prev into the output folder with
 * copyDirectory and copyFile, which both skip a target whose modification time and length already
 * match. Progress goes to the shared progress dialog, and run() closes that dialog when it
 * finishes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

/**
 * Class for generating page and media files for preview
 * and publication.
 */

public final class SitePublisher extends Thread implements Stackable {
  private Project project;
  private File outputDir;
  /**
   * True writes only into prev and then opens the result; false also copies the built site into
   * outputDir.
   */
  private boolean preview;
  /**
   * Written first into pub.dat, and used to pick the page whose width and height size the outer
   * iframe in index.html.
   */
  private int pageId;
  /**
   * When set, publishing reports completion through it instead of asking the user whether to view
   * the site.
   */
  private PublishCallback callback;

  public SitePublisher(Project p, File outputDir, boolean preview, int pageId, PublishCallback callback) {
    this.project = p;
    this.outputDir = outputDir;
    this.preview = preview;
    this.pageId = pageId;
    this.callback = callback;
  }

  /**
   * Everything is first generated into the project's "prev" folder. When publishing, it is then
   * mirrored into outputDir. Any exception inside the try clears indexFile and is shown; then preview
   * opens nothing and publishing copies nothing and reports no end to the callback.
   */
  public final void run() {
    // The status label and icon depend on the mode; the progress bar set below runs from 1 to 100
    // across the build stages.
    AppContext.progressDialog.setStatus(project.toString(), BuildStatusStrings.names[preview ? 14 : 13], preview ? "preview.gif" : "create.gif", false);
    File indexFile = null;
    // Every generated file goes under prev first, so preview and publication share one build;
    // missing subfolders are created before anything is written into them.
    File previewDir = new File(project.folder, "prev");
    if(!previewDir.exists())
      previewDir.mkdirs();
    File mediaDir = new File(previewDir, "media");
    if(!mediaDir.exists())
      mediaDir.mkdirs();
    File scriptDir = new File(previewDir, "scripts");
    if(!scriptDir.exists())
      scriptDir.mkdirs();
    File pageDir = new File(previewDir, "pages");
    if(!pageDir.exists())
      pageDir.mkdirs();
    // Unlike the other folders, files sits under outputDir rather than prev; copyFiles fills it
    // directly near the end of the build.
    File fileDir = new File(outputDir, "files");
    if(!fileDir.exists())
      fileDir.mkdirs();
    try {
      // The project's material is reloaded from its source file, when it has one, before any page
      // or item is read.
      if(project.sourceFile != null)
        AppServices.materialLoader.load(project.sourceFile, project, false);
      AppContext.progressDialog.setProgress(1);

      ArrayList dirtyPages = new ArrayList();
      ArrayList cleanPages = new ArrayList();

      // site ends up as the root of the page whose id index equals pageId. maxPageSize takes the
      // largest width and the largest height over all pages separately, so with pages of 800x400
      // and 600x700 it becomes 800x700, matching neither page.
      Instruction site = null;
      Dimension maxPageSize = new Dimension(0, 0);
      // generate favicon.ico
      if(project.skinSettings.faviconData.length > 0) {
        // writeMedia skips the write when media/favicon.ico already holds exactly these bytes.
        writeMedia(new File(mediaDir, "favicon.ico"), project.skinSettings.faviconData);
      }
      // the background music named in index.html
      if(project.skinSettings.soundData.length > 0) {
        writeMedia(new File(mediaDir, project.skinSettings.soundFileName), project.skinSettings.soundData);
      }
      // create serialized data of pages, frames and meta information
      File dataFile = new File(previewDir, "pub.dat");
      // pub.dat holds, in order: pageId, the page count with each page's id and data file name, an
      // optional shop block, the frames, the metadata, the skin settings and then the tree items.
      // A reader must follow this exact order, since DataOutputStream writes no field names.
      DataOutputStream dataStream = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(dataFile, false)));
      dataStream.writeInt(pageId);
      Page[] folders = project.getPages();
      dataStream.writeInt(folders.length);
      for(int i=0; i<folders.length; i++) {
        Instruction site0 = folders[i].view.root;
        int w = site0.getInt(WIDTH_KEY);
        int h = site0.getInt(HEIGHT_KEY);
        if(maxPageSize.width < w)
          maxPageSize.width = w;
        if(maxPageSize.height < h)
          maxPageSize.height = h;
        // The page id is the index part of the page's id key; the same index is written just below
        // as the page's id.
        if(site0.getKey(PAGE_ID_KEY).index == pageId)
          site = site0;
        dataStream.writeInt(site0.getKey(PAGE_ID_KEY).index);
        dataStream.writeUTF(folders[i].getDataFileName());
        // A page already published goes to cleanPages and only gets a size page. A page not yet
        // published goes to dirtyPages and gets its full page script.
        if(folders[i].published)
          cleanPages.add(folders[i]);
        else
          dirtyPages.add(folders[i]);
      }
      if(AppState.hasShop()) {
        // The shop block begins with -1, a value that no frame count can equal, since a size is
        // never negative; the block is only written when a shop is available.
        dataStream.writeInt(-1);
        dataStream.writeInt(project.shopSettings.formPageId);
        dataStream.writeInt(project.shopSettings.responsePageId);
      }
      Hashtable frames = project.frames;
      dataStream.writeInt(frames.size());
      Enumeration keys = frames.keys();
      // Each frame key is a string that ItemKey parses into a page and an index; both go out as
      // ints, followed by the frame's source and visibility. Hashtable enumeration order is
      // unspecified, so frames appear in no fixed order.
      while(keys.hasMoreElements()) {
        Object key = keys.nextElement();
        FrameInfo frameInfo = (FrameInfo)frames.get(key);
        ItemKey index = new ItemKey((String)key);
        dataStream.writeInt(index.page);
        dataStream.writeInt(index.index);
        dataStream.writeUTF(frameInfo.source);
        dataStream.writeBoolean(frameInfo.visible);
      }
      AppContext.progressDialog.setProgress(2);
      // write meta data
      Hashtable metadata = project.getMetadata();
      dataStream.writeInt(metadata.size());
      Enumeration e = metadata.keys();
      while(e.hasMoreElements()) {
        // Metadata keys are cast to Long; any other key type throws ClassCastException, which
        // aborts the whole build through the catch below.
        Long id = (Long)e.nextElement();
        dataStream.writeLong(id.longValue());
        dataStream.writeUTF(metadata.get(id).toString());
      }
      // copy of the complete skin settings
      project.skinSettings.writeTo(dataStream, true);
      // save all TreeWindowItems
      TreeWindowItem[] items = project.getItems();
      // Tree items spread progress from 2 to 10: with 4 items s is 2, and progress goes 2, 4, 6,
      // 8. With no items s is infinite, but the loop body then never runs.
      double s = 8.0d / items.length;
      dataStream.writeInt(items.length);
      for(int i=0; i<items.length; i++) {
        // frameId and the bounds are written as shorts, so only their low 16 bits are stored.
        dataStream.writeShort(items[i].frameId);
        Rectangle bounds = items[i].bounds;
        // A boolean tells a reader whether four bounds shorts follow.
        if(items[i].hasValidBounds()) {
          dataStream.writeBoolean(true);
          dataStream.writeShort(bounds.x);
          dataStream.writeShort(bounds.y);
          dataStream.writeShort(bounds.width);
          dataStream.writeShort(bounds.height);
        }
        else
          dataStream.writeBoolean(false);
        // copy instructions
        AppServices.siteWriter.writeInstructions(dataStream, items[i].getFlatItems(), project, null, scriptDir);
        AppContext.progressDialog.setProgress((int)Math.round(2+s*i));
      }
      // Closing the stream writes the gzip trailer; pub.dat is not complete until then.
      dataStream.close();
      AppContext.progressDialog.setProgress(10);

      // write media files
      ArrayList mediaFiles = new ArrayList();
      // list all publishable files of the project folder
      File[] projectFiles = project.folder.listFiles();
      // Only names that isPublishable accepts are kept, and contains() keeps each name once, in
      // the order found.
      for(int i=0; i<projectFiles.length; i++) {
        String filename = projectFiles[i].getName();
        if(AppState.isPublishable(filename) && !mediaFiles.contains(filename))
          mediaFiles.add(filename);
      }
      // list all other referenced files
      String[] referencedFileNames = project.getReferencedFiles();
      // Referenced names are appended after the folder's own files, again without duplicates.
      for(int i=0; i<referencedFileNames.length; i++) {
        if(!mediaFiles.contains(referencedFileNames[i]))
          mediaFiles.add(referencedFileNames[i]);
      }
      int mediaCount = mediaFiles.size();
      // Media copying spans progress 10 to 20: with 5 files s is 2.
      s = 10d / mediaCount;
      for(int i=0; i<mediaCount; i++) {
        String mediaName = (String)mediaFiles.get(i);
        File inFile = new File(project.folder, mediaName);
        File outFile = new File(mediaDir, mediaName);
        // A referenced name with no file in the project folder is skipped without error.
        if(inFile.exists()) {
          // Change detection compares only existence, modification time and length, not content.
          if(!outFile.exists() || outFile.lastModified() != inFile.lastModified() || outFile.length() != inFile.length()) {
            byte[] fileBuffer = AppServices.fileTools.readBytes(inFile);
            BufferedOutputStream mediaStream;
            mediaStream = new BufferedOutputStream(new FileOutputStream(outFile, false));
            mediaStream.write(fileBuffer, 0, fileBuffer.length);
            mediaStream.close();
            AppContext.progressDialog.setProgress((int)Math.round(10+s*i));
            // The copy takes the source's modification time, so the check above matches on the
            // next build and the file is not copied again.
            outFile.setLastModified(inFile.lastModified());
          }
        }
      }
      AppContext.progressDialog.setProgress(20);
      // generate page scripts and size pages
      String title = project.skinSettings.title;
      // Page scripts span progress 20 to 100. With 5 pages, pageStep is 16 and progress goes 20, 36,
      // 52, 68, 84.
      double pageStep = 80d / dirtyPages.size();
      // When dirtyPages is empty the step is infinite, but the loop then never runs.
      for(int i=0; i<dirtyPages.size(); i++) {
        Page folder = (Page)dirtyPages.get(i);
        StringBuffer sb = new StringBuffer();
        // writePage fills sb and writes the page's output into pageDir and scriptDir.
        AppServices.siteWriter.writePage(folder, pageDir, scriptDir, project, sb);
        Instruction pageRoot = folder.view.root;
        // The size page is named after the page id index, so id index 7 gives scripts/7_size.html.
        // Each dirty page gets a fresh empty body buffer.
        writeSizePage(pageRoot, new File(scriptDir, pageRoot.getKey(PAGE_ID_KEY).index + "_size.html"), new StringBuffer(), title);
        AppContext.progressDialog.setProgress((int)Math.round(20+pageStep*i));
        // Marking the page published puts it in cleanPages on the next build, so its full script
        // is not generated again.
        folder.published = true;
      }
      // One buffer is shared by all clean size pages; writeSizePage only reads it, so it stays
      // empty here.
      StringBuffer sb = new StringBuffer();
      for(int i=0; i<cleanPages.size(); i++) {
        Page folder = (Page)cleanPages.get(i);
        Instruction pageRoot = folder.view.root;
        // Clean pages still get their size page rewritten, so title and size changes reach them
        // too.
        writeSizePage(pageRoot, new File(scriptDir, pageRoot.getKey(PAGE_ID_KEY).index + "_size.html"), sb, title);
      }

      // create site files
      AppServices.siteWriter.copyFiles(fileDir, project);
      AppContext.progressDialog.setProgress(100);
      // index.html, app.html, the frame scripts and the shop files are written last, after all
      // page data exists.
      writeSiteFiles(project, frames, previewDir, scriptDir, mediaDir, site, maxPageSize);
      // indexFile is only set once every step has succeeded, and the code after the try uses it as
      // the success flag.
      if(preview)
        indexFile = new File(previewDir, "index.html");
      else
        indexFile = new File(outputDir, "index.html");
    }
    catch(Exception e) {
      // On failure indexFile is cleared, so nothing is opened or copied afterwards; the error
      // dialog shows the exception's message.
      indexFile = null;
      e.printStackTrace();
      JOptionPane.showMessageDialog(AppContext.progressDialog, "Die Website konnte nicht erstellt werden:\n"+e.getMessage(),
        preview ? "Vorschau" : "Veröffentlichen", JOptionPane.ERROR_MESSAGE);
    }
    System.gc();
    if(preview) {
      AppContext.progressDialog.close();
      if(indexFile != null) {
        // browserPath chooses the viewer: "0" hands the project to PreviewLauncher, "1" opens the
        // index file with Browser.openFile, and any other value is taken as a command line to
        // which the file URL is appended.
        if(AppServices.viewSettings.browserPath.equals("0")) {
          PreviewLauncher.getInstance().launch(project);
        }
        else if(AppServices.viewSettings.browserPath.equals("1")) {
          Browser.openFile(indexFile.getAbsolutePath());
        }
        else {
          try {
            String stringUrl = indexFile.toURL().toExternalForm();
            // Spaces in the URL are encoded as %20, since the command and the URL are joined with
            // a plain space.
            stringUrl = stringUrl.replaceAll(" ", "%20");
            String location = AppServices.viewSettings.browserPath+" "+stringUrl;
            Browser.runCommand(location);
          }
          catch(Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    else if(indexFile == null)
      AppContext.progressDialog.close();
    else {
      // Mirroring is skipped when the output folder is prev itself. The top level of prev is
      // copied without recursion, and its subfolders are then copied one by one below.
      if(!outputDir.equals(previewDir)) {
        if(!outputDir.exists())
          outputDir.mkdirs();
        copyDirectory(previewDir, outputDir, false);
        File mediaOutRoot = new File(outputDir, "media");
        if(!mediaOutRoot.exists())
          mediaOutRoot.mkdirs();
        copyDirectory(mediaDir, mediaOutRoot, false);
        File scriptDirOutRoot = new File(outputDir, "scripts");
        if(!scriptDirOutRoot.exists())
          scriptDirOutRoot.mkdirs();
        // Only scripts and files are copied with their subfolders, which takes in folders such as
        // scripts/shop; media and pages are copied flat.
        copyDirectory(scriptDir, scriptDirOutRoot, true);
        File pageDirOutRoot = new File(outputDir, "pages");
        if(!pageDirOutRoot.exists())
          pageDirOutRoot.mkdirs();
        copyDirectory(pageDir, pageDirOutRoot, false);
        File fileDirOutRoot = new File(outputDir, "files");
        if(!fileDirOutRoot.exists())
          fileDirOutRoot.mkdirs();
        copyDirectory(fileDir, fileDirOutRoot, true);
        // page files that lie in group folders
        for(int i=0; i<project.getPages().length; i++)
          copyFile(project.getPages()[i].getOutputFile(project, previewDir), project.getPages()[i].getOutputFile(project, outputDir));
      }
      // With a callback, completion is reported as setProgress(0, false) and no dialog is shown.
      if(callback != null) {
        callback.setProgress(0, false);
      }
      else {
        String[] options = new String[] {
          OptionLabels.labels[10],
          OptionLabels.labels[11]
        };
        // showOptionDialog returns the index of the chosen button, or -1 if the dialog is closed;
        // only index 1, the second option, opens the site.
        int showPreview = JOptionPane.showOptionDialog(
          AppContext.progressDialog,
          DemoNotice.messages[14],
          DemoNotice.titles[14], 
          JOptionPane.YES_NO_OPTION,
          JOptionPane.INFORMATION_MESSAGE,
          null,
          options,
          options[0]
        );
        if(showPreview == 1) {
          // Unlike preview, "0" here also opens the file directly with Browser.openFile; only
          // other values are run as a command.
          if(AppServices.viewSettings.browserPath.equals("0") || AppServices.viewSettings.browserPath.equals("1")) {
            Browser.openFile(indexFile.getAbsolutePath());
          }
          else {
            try {
              String stringUrl = indexFile.toURL().toExternalForm();
              stringUrl = stringUrl.replaceAll(" ", "%20");
              String location = AppServices.viewSettings.browserPath+" "+stringUrl;
              Browser.runCommand(location);
            }
            catch(Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
      AppContext.canvas.repaint();
      AppContext.progressDialog.close();
    }
  }
  
  /**
   * Writes media made from the skin only when their content changed, so an unchanged file keeps its
   * time and is not copied again.
   */
  private void writeMedia(File file, byte[] data) throws IOException {
    if(file.exists() && java.util.Arrays.equals(AppServices.fileTools.readBytes(file), data))
      return;
    FileOutputStream fileOut = new FileOutputStream(file);
    fileOut.write(data);
    fileOut.close();
  }

  /**
   * Copies each plain file of fromDir into toDir through copyFile. Subfolders are entered only
   * when recursive is true, and are created in toDir if missing. toDir itself is not created here;
   * callers create it first.
   */
  private void copyDirectory(File fromDir, File toDir, boolean recursive) {
    File[] files = fromDir.listFiles();
    for(int i=0; i<files.length; i++) {
      if(files[i].isDirectory()) {
        if(recursive) {
          File newDir = new File(toDir, files[i].getName());
          if(!newDir.exists())
            newDir.mkdirs();
          copyDirectory(files[i], newDir, recursive);
        }
      }
      else {
        File toFile = new File(toDir, files[i].getName());
        copyFile(files[i], toFile);
      }
    }
  }
  
  /**
   * Copies fromFile over toFile unless the target exists with the same modification time and
   * length, then gives the target the source's time so the next call skips it. The whole file is
   * held in one buffer of its length. Errors are printed and not passed on, so one failed file
   * does not stop the rest of a mirror.
   */
  static void copyFile(File fromFile, File toFile) {
    try {
      if(!toFile.exists() || fromFile.lastModified() != toFile.lastModified() || fromFile.length() != toFile.length()) {
        FileInputStream fis = new FileInputStream(fromFile);
        FileOutputStream fos = new FileOutputStream(toFile, false);
        byte[] buffer = new byte[(int)fromFile.length()];
        fis.read(buffer, 0, buffer.length);
        fos.write(buffer, 0, buffer.length);
        fis.close();
        fos.close();
        toFile.setLastModified(fromFile.lastModified());
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes index.html into previewDir as the outer page, and app.html with the applet plus one
   * absolutely positioned iframe per frame. It also writes an open and a close script per frame
   * into scriptDir and, with a shop, extracts the shop plugin and writes its config. Skin settings
   * fill the head metadata, the scrollbar colors and the body background.
   */
  private void writeSiteFiles(Project project, Hashtable frames, File previewDir, File scriptDir, File mediaDir, Instruction site, Dimension maxPageSize) throws Exception {
    File indexFile = new File(previewDir, "index.html");
    File appFile   = new File(previewDir, "app.html");
    PrintWriter writer = new PrintWriter(new FileOutputStream(indexFile, false));
    SkinSettings skin = project.skinSettings;
    writer.println("<html>");
    writer.println();
    writer.println("<head>");
    writer.println();
    writer.println("<title>"+skin.title+"</title>");
    writer.println();
    writer.println("<meta name=\"generator\" content=\""+skin.generator+"\">");
    // Optional meta tags appear only for non-empty values; skin fields are inserted as they are.
    if(skin.author.length() > 0)
      writer.println("<meta name=\"author\" content=\""+skin.author+"\">");
    if(skin.publisher.length() > 0)
      writer.println("<meta name=\"publisher\" content=\""+skin.publisher+"\">");
    if(skin.copyright.length() > 0)
      writer.println("<meta name=\"copyright\" content=\""+skin.copyright+"\">");
    if(skin.description.length() > 0)
      writer.println("<meta name=\"description\" content=\""+skin.description+"\">");
    if(skin.keywords.length() > 0)
      writer.println("<meta name=\"keywords\" content=\""+skin.keywords+"\">");
    writer.println("<meta http-equiv=\"content-language\" content=\""+skin.language+"\">");
    // The date is built from Calendar fields: a month field of 2 prints as 3, since months count
    // from 0, and no field is zero-padded, so minute 7 prints as 7.
    writer.println("<meta name=\"date\" content=\""+skin.date.get(Calendar.YEAR)+"-"+(skin.date.get(Calendar.MONTH)+1)+"-"+skin.date.get(Calendar.DAY_OF_MONTH)+"T"+skin.date.get(Calendar.HOUR_OF_DAY)+":"+skin.date.get(Calendar.MINUTE)+"+00:00\">\r\n");
    // The refresh tag needs both a delay and a URL.
    if(skin.refreshDelay.length() > 0 && skin.refreshUrl.length() > 0)
      writer.println("<meta http-equiv=\"refresh\" content=\""+skin.refreshDelay+"; URL="+skin.refreshUrl+"\">");
    if(skin.revisitAfter > 0)
      writer.println("<meta name=\"revisit-after\" content=\""+skin.revisitAfter+" "+skin.revisitUnit+"\">");
      // robots defaults to index,follow; each flag switched off turns its half into noindex or
      // nofollow.
      String robotsIndex = "index";
      if(!skin.allowIndex)
        robotsIndex = "noindex";
      String robotsFollow = "follow";
      if(!skin.allowFollow)
        robotsFollow = "nofollow";
    writer.println("<meta name=\"robots\" content=\""+robotsIndex+","+robotsFollow+"\">");
    if(skin.noCache)
      writer.println("<meta http-equiv=\"pragma\" content=\"no-cache\">");
    if(skin.faviconData.length > 0)
      writer.println("<link rel=\"shortcut icon\" href=\"media/favicon.ico\">");
    if(skin.soundData.length > 0)
      writer.println("<bgsound src=\"media/"+skin.soundFileName+"\" loop=\"infinite\">");
    writer.println();
    writer.println("<style type=\"text/css\"><!--body{");
    // Each color goes through colorToHex and is written as six hex digits after #.
    writer.println("scrollbar-face-color:#"+colorToHex(skin.scrollbarFaceColor)+";");
    writer.println("scrollbar-highlight-color:#"+colorToHex(skin.scrollbarHighlightColor)+";");
    writer.println("scrollbar-3dlight-color:#"+colorToHex(skin.scrollbar3dLightColor)+";");
    writer.println("scrollbar-darkshadow-color:#"+colorToHex(skin.scrollbarDarkShadowColor)+";");
    writer.println("scrollbar-shadow-color:#"+colorToHex(skin.scrollbarShadowColor)+";");
    writer.println("scrollbar-arrow-color:#"+colorToHex(skin.scrollbarArrowColor)+";");
    writer.println("scrollbar-track-color:#"+colorToHex(skin.scrollbarTrackColor)+";");
    writer.println("}--></style>");
    writer.println();
    writer.println("</head>");
    writer.println();
    writer.print("<body bgcolor=\"#"+colorToHex(skin.backgroundColor));
    if(skin.backgroundImageData.length > 0) {
      // The background image is written to media only here, through writeMedia, so it exists there
      // only when the skin has image data.
      writeMedia(new File(mediaDir, skin.backgroundImageName), skin.backgroundImageData);
      writer.print("\" style=\"background-image:url('media/"+skin.backgroundImageName);
      writer.print("'); background-repeat:");
      // The repeat, attachment and position settings are indexes into CSS value tables, so each
      // must be a valid index into its table.
      writer.print(BgRepeatStrings.cssValues[skin.backgroundRepeat]);
      writer.print("; background-attachment:");
      writer.print(BgAttachmentStrings.cssValues[skin.backgroundAttachment]);
      writer.print("; background-position:");
      writer.print(BgPositionStrings.cssValues[skin.backgroundPosition]+";");
    }
    // The quote that opens this string closes either the bgcolor value or the style value,
    // whichever was opened last.
    writer.println("\" scroll=\"auto\" topmargin=\"0\" leftmargin=\"0\" marginheight=\"0\" marginwidth=\"0\">");
    if(AppState.hasShop()) {
      writer.println();
      // A zero-size frame loads the shop session script from scripts/shop, which this method
      // extracts at its end.
      writer.println("<iframe name=\"shop_control\" src=\"scripts/shop/session.php\" frameborder=\"0\" border=\"0\" width=\"0px\" height=\"0px\"></iframe>");
    }
    writer.println();
    if(skin.soundData.length > 0)
      writer.println("<embed src=\"media/"+skin.soundFileName+"\" autostart=\"true\" loop=\"true\" hidden=\"true\" height=\"0\" width=\"0\">");
    writer.println("<iframe name=\"his\" id=\"his\" frameborder=\"0\" border=\"0\" width=\"0px\" height=\"0px\">");
    writer.println("</iframe>");
    writer.println();
    String align = "";
    // Alignment codes 38 to 46 each map to one horizontal and vertical cell alignment; any other
    // value leaves align empty, and the cell keeps the table's default.
    switch(skin.alignment) {
      case 38 : {
        align = "align=\"center\" valign=\"middle\"";
        break;
      }
      case 39 : {
        align = "align=\"left\" valign=\"top\"";
        break;
      }
      case 40 : {
        align = "align=\"center\" valign=\"top\"";
        break;
      }
      case 41 : {
        align = "align=\"right\" valign=\"top\"";
        break;
      }
      case 42 : {
        align = "align=\"right\" valign=\"middle\"";
        break;
      }
      case 43 : {
        align = "align=\"right\" valign=\"bottom\"";
        break;
      }
      case 44 : {
        align = "align=\"center\" valign=\"bottom\"";
        break;
      }
      case 45 : {
        align = "align=\"left\" valign=\"bottom\"";
        break;
      }
      case 46 : {
        align = "align=\"left\" valign=\"middle\"";
        break;
      }
    }
    writer.println("<table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
    writer.println("<tr>");
    writer.println("<td "+align+">");
    writer.println();
    writer.println("<script type=\"text/javascript\">");
    // Netscape 4 gets an ilayer sized to maxPageSize; other browsers get an iframe sized to the
    // start page site, which the size pages later resize as the page changes.
    writer.println("if(navigator.appName.substring(0,8)==\"Netscape\" && navigator.appVersion.substring(0,1)==\"4\")");
    writer.println("{");
    writer.println("document.write(\"<ilayer name='appframe' id='appframe' src='app.html' frameborder='0' border='0' scrolling='no' width='"+maxPageSize.width+"px' height='"+maxPageSize.height+"px'/></ilayer>\");");
    writer.println("}");
    writer.println("else");
    writer.println("{");
    writer.println("document.write(\"<iframe name='appframe' id='appframe' src='app.html' frameborder='0' border='0' scrolling='no' width='"+site.getInt(WIDTH_KEY)+"px' height='"+site.getInt(HEIGHT_KEY)+"px'/></iframe>\");");
    writer.println("}");
    writer.println("</script>");
    // Without JavaScript, the same iframe as in the non-Netscape branch is used.
    writer.println("<noscript>");
    writer.println("<iframe name=\"appframe\" id=\"appframe\" src=\"app.html\" frameborder=\"0\" border=\"0\" scrolling=\"no\" width=\""+site.getInt(WIDTH_KEY)+"px\" height=\""+site.getInt(HEIGHT_KEY)+"px\"/></iframe>");
    writer.println("</noscript>");
    writer.println();
    writer.println("</td>");
    writer.println("</tr>");
    writer.println("</table>");
    writer.println();
    writer.println("</body>");
    writer.println();
    writer.println("</html>");
    writer.flush();
    writer.close();
    
    // write app.html
    writer = new PrintWriter(new FileOutputStream(appFile, false));
    writer.println("<html>");
    writer.println();
    writer.println("<head>");
    writer.println();
    writer.println("<title>"+skin.title+"</title>");
    writer.println();
    writer.println("</head>");
    writer.println();
    writer.println("<body scroll=\"no\" topmargin=\"0\" leftmargin=\"0\" marginheight=\"0\" marginwidth=\"0\" bgcolor=\"#"+colorToHex(skin.backgroundColor)+"\">");
    writer.println();
    // The applet is sized to the largest page in each dimension, so every page fits inside it.
    writer.println("<applet name=\"app\" id=\"app\" code=\"Start.class\" width=\""+maxPageSize.width+"\" height=\""+maxPageSize.height+"\" archive=\"xengine.jar\">");
    // In demo mode the TID parameter is a random number from 0 to 99999 instead of the session id.
    String sessionId = AppState.isDemoMode() ? ""+(int)(Math.random()*100000d) : Services.session.sessionId;
    writer.println("<param name=\"TID\" value=\""+sessionId+"\">");
    writer.println("<script type=\"text/javascript\">");
    writer.println("if(navigator.appName.substring(0,8)==\"Netscape\" && navigator.appVersion.substring(0,1)==\"4\")");
    writer.println("document.write('<param name=\"EXTERNAL\" value=\"OFF\">');");
    writer.println("</script>");
    writer.println("</applet>");
    writer.println();
    // write frame tags
    Enumeration keys = frames.keys();
    while(keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      FrameInfo frame = (FrameInfo)frames.get(key);
      String frameFile = frame.source;
      File refFile = new File(project.folder, frameFile);
      // files inside the project folder are referenced one level up
      if(project.containsFile(refFile))
        frameFile = "../"+frameFile;
      String visibility = frame.visible ? "visible" : "hidden";
      ItemKey index = new ItemKey(key);
      String frameName = index.getName();
      writer.println();
      // The div carries the position, size, visibility and z-index; the iframe inside it takes the
      // same size.
      writer.println("<div style=\"position:absolute; top:"+frame.bounds.y+"px; left:"+frame.bounds.x+"px; width:"+frame.bounds.width+"px; height:"+frame.bounds.height+"px; visibility:"+visibility+"; z-index:"+frame.zIndex+";\">");
      // The iframe src uses frame.source as given, while the open script uses frameFile, which
      // gains the ../ prefix for files inside the project folder.
      writer.println("<iframe name=\""+frameName+"\" id=\""+frameName+"\" frameborder=\"0\" border=\"0\" scroll=\"auto\" src=\""+frame.source+"\" width=\""+frame.bounds.width+"px\" height=\""+frame.bounds.height+"px\">");
      writer.println("</iframe>");
      writer.println("</div>");
      writer.println();
      // generate open_X.htm script
      File script = new File(scriptDir, "open_"+index.page+"_"+index.index+".htm");
      PrintWriter out = new PrintWriter(new FileOutputStream(script, false));
      out.println("<html>");
      out.println("<head>");
      out.println("<script language=\"JavaScript\">");
      out.println("<!--");
      out.println("function show()");
      out.println("{");
      // The open script sets the named element in the parent document to visible, then navigates
      // itself to frameFile.
      out.println("parent.window.document.getElementById(\""+frameName+"\").style.visibility = \"visible\";");
      out.println("location.href = \""+frameFile+"\";");
      out.println("}");
      out.println("//-->");
      out.println("</script>");
      out.println("<noscript>You must enable JavaScript in your Browser-Settings</noscript>");
      out.println("</head>");
      out.println("<body onload=\"show()\">");
      out.println("</body>");
      out.println("</html>");
      out.close();
      // generate close_X.htm script
      script = new File(scriptDir, "close_"+index.page+"_"+index.index+".htm");
      out = new PrintWriter(new FileOutputStream(script, false));
      out.println("<html>");
      out.println("<head>");
      out.println("<script language=\"JavaScript\">");
      out.println("<!--");
      out.println("function hide()");
      out.println("{");
      // The close script hides that element again and calls repaint on the applet in the parent
      // document.
      out.println("parent.window.document.getElementById(\""+frameName+"\").style.visibility = \"hidden\";");
      out.println("parent.window.document.getElementById(\"app\").repaint();");
      out.println("}");
      out.println("//-->");
      out.println("</script>");
      out.println("<noscript>You must enable JavaScript in your Browser-Settings</noscript>");
      out.println("</head>");
      out.println("<body onload=\"hide()\">");
      out.println("</body>");
      out.println("</html>");
      out.close();
    }
    writer.println();
    writer.println("</body>");
    writer.println();
    writer.println("</html>");
    writer.flush();
    writer.close();

    // publish shop plugin
    if(AppState.hasShop()) {
      File outPath = new File(scriptDir, "shop");
      // mkdir creates only the last level; scripts already exists from run().
      outPath.mkdir();
      File shopPluginPath = new File("plugins", "shop.xpage_plugin");
      // The plugin path is relative to the working directory.
      AppServices.siteWriter.extractArchive(shopPluginPath, outPath);
      // generate shop configuration script
      ShopSettings shopSettings = project.shopSettings;
      // String values pass through escape before they go inside PHP double quotes; the mail flag
      // and the tax factors are written as literals.
      writer = new PrintWriter(new FileWriter(new File(outPath, "shop_config.php")));
      writer.println("<?php");
      writer.println("$host = \""+AppServices.siteWriter.escape(shopSettings.host)+"\";");
      writer.println("$user = \""+AppServices.siteWriter.escape(shopSettings.user)+"\";");
      writer.println("$passwd = \""+AppServices.siteWriter.escape(shopSettings.password)+"\";");
      writer.println("$dbname = \""+AppServices.siteWriter.escape(shopSettings.dbName)+"\";");
      writer.println("$message = \""+AppServices.siteWriter.escape(shopSettings.message)+"\";");
      writer.println("$subject = \""+AppServices.siteWriter.escape(shopSettings.subject)+"\";");
      writer.println("$email_owner = \""+AppServices.siteWriter.escape(shopSettings.ownerEmail)+"\";");
      writer.println("$send_mail_to_customer = "+(shopSettings.sendMailToCustomer ? "true" : "false")+";");
      writer.println("$url_owner = \""+AppServices.siteWriter.escape(project.skinSettings.siteUrl)+"\";");
      writer.println("$currency = \""+AppServices.siteWriter.escape(shopSettings.currency)+"\";");
      writer.println("$net = \""+(shopSettings.netPrices ? "true" : "false")+"\";");
      writer.println("$tax_factor = array("+shopSettings.taxFactor1+","+shopSettings.taxFactor2+","+shopSettings.taxFactor3+","+shopSettings.taxFactor4+");");
      writer.println("$thousands_sep = \""+AppServices.siteWriter.escape(shopSettings.thousandsSeparator)+"\";");
      writer.println("$dec_point = \""+AppServices.siteWriter.escape(shopSettings.decimalPoint)+"\";");
      writer.println("$basket_background = \"#"+colorToHex(shopSettings.basketBackground)+"\";");
      writer.println("$basket_foreground = \"#"+colorToHex(shopSettings.basketForeground)+"\";");
      StringBuffer sb = new StringBuffer();
      // Colors are joined with commas and no comma after the last, so red and green give
      // "#ff0000","#00ff00", and an empty list gives array().
      for(int i=0; i<shopSettings.basketColors.size(); i++) {
        sb.append("\"#");
        sb.append(colorToHex((Color)shopSettings.basketColors.get(i)));
        sb.append("\"");
        if(i < shopSettings.basketColors.size()-1)
          sb.append(",");
      }
      writer.println("$basket_colors = array("+sb.toString()+");");
      Page form = project.getPageById((short)shopSettings.formPageId);
      // The form and response URLs climb two levels from scripts/shop to the site root; a missing
      // page leaves only the ../../ prefix.
      writer.println("$form_url = \"../../"+ (form != null ? form.getPageFileName(project, true) : "") +"\";");
      Page confirm = project.getPageById((short)shopSettings.responsePageId);
      writer.println("$response_url = \"../../"+ (confirm != null ? confirm.getPageFileName(project, true) : "") +"\";");
      writer.println("$applet = true;");
      writer.println("?>");
      writer.close();
    }
  }
  
  /**
   * Writes a page that, when loaded in browsers other than Netscape 4, resizes the outer appframe
   * iframe to this page's size and asks the applet to show the page by its id. body is inserted
   * unchanged between the body tags. For example, an 800x600 page with id index 3 sets v.height to
   * 600px, sets v.width to 800px and calls showPage(3).
   */
  private void writeSizePage(Instruction site, File script, StringBuffer body, String title) throws IOException {
    PrintWriter out = new PrintWriter(new FileOutputStream(script, false));
    out.println("<html>");
    out.println("<head>");
    out.println("<title>"+title+" - "+site.getString(NAME_KEY)+"</title>");
    out.println("<script language=\"JavaScript\">");
    out.println("<!--");
    out.println("function show()");
    out.println("{");
    out.println("if(!(navigator.appName.substring(0,8)==\"Netscape\" && navigator.appVersion.substring(0,1)==\"4\"))");
    out.println("{");
    out.println("var v = top.window.document.getElementById(\"appframe\");");
    int height = site.getInt(HEIGHT_KEY);
    int width = site.getInt(WIDTH_KEY);
    out.println("if(v.height!="+height+") v.height = \""+height+"px\";");
    out.println("if(v.width!="+width+") v.width = \""+width+"px\";");
    out.println("parent.appframe.window.document.getElementById(\"app\").showPage("+site.getKey(PAGE_ID_KEY).index+");");
    out.println("}");
    out.println("}");
    out.println("//-->");
    out.println("</script>");
    out.println("</head>");
    out.println("<body onload=\"show()\">");
    out.println(body.toString());
    out.println("</body>");
    out.println("</html>");
    out.flush();
    out.close();
  }

  /**
   * Builds six lowercase hex digits, two per channel, padding a single digit with 0 and ignoring
   * alpha; red 255, green 8 and blue 0 give ff0800.
   */
  static String colorToHex(Color c) {
    String r = Integer.toHexString(c.getRed());
    if(r.length() == 1) r = "0"+r;
    String g = Integer.toHexString(c.getGreen());
    if(g.length() == 1) g = "0"+g;
    String b = Integer.toHexString(c.getBlue());
    if(b.length() == 1) b = "0"+b;
    return r+g+b;
  }
}
