package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

/**
 * Writers behind preview, publication and export: item records, page data files, the page HTML
 * files, the copies of the project's files and the shop plugin.
 */
public final class SiteWriter implements Stackable {

  /**
   * Writes the item count and then each item in the project file form of Instruction.write.
   * filter and scriptDir are not needed for the record form.
   */
  public final void writeInstructions(DataOutputStream out, InstructionList items, Project project, Object filter, File scriptDir) throws IOException {
    out.writeInt(items.size);
    for(int i=0; i<items.size; i++)
      items.get(i).write(out);
  }

  /**
   * Writes the page's items (parents before children) gzipped into pageDir/getDataFileName() and
   * the page's HTML file at its place in the site (group folders below the folder of pageDir). The
   * HTML file shows the site with this page: the applet frame plus the history frame that loads
   * the page's size page, which resizes the applet frame and switches to the page.
   */
  public final void writePage(Page folder, File pageDir, File scriptDir, Project project, StringBuffer sb) throws IOException {
    DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(new File(pageDir, folder.getDataFileName()), false)));
    writeInstructions(out, folder.cloneAll(), project, null, scriptDir);
    out.close();
    Instruction root = folder.view.root;
    String prefix = folder.relativePrefix(null).toString();
    sb.append("<html>\r\n<head>\r\n<title>").append(project.skinSettings.title).append(" - ").append(root.getString(KEY_NAME)).append("</title>\r\n</head>\r\n");
    sb.append("<body scroll=\"no\" topmargin=\"0\" leftmargin=\"0\" marginheight=\"0\" marginwidth=\"0\" bgcolor=\"#").append(SitePublisher.colorToHex(project.skinSettings.backgroundColor)).append("\">\r\n");
    sb.append("<iframe name=\"appframe\" id=\"appframe\" src=\"").append(prefix).append("app.html\" frameborder=\"0\" border=\"0\" scrolling=\"no\" width=\"").append(root.getInt(WIDTH_KEY)).append("px\" height=\"").append(root.getInt(HEIGHT_KEY)).append("px\"></iframe>\r\n");
    sb.append("<iframe name=\"his\" id=\"his\" src=\"").append(prefix).append("scripts/").append(root.getKey(KEY_ID).index).append("_size.html\" frameborder=\"0\" border=\"0\" width=\"0px\" height=\"0px\"></iframe>\r\n");
    sb.append("</body>\r\n</html>\r\n");
    writeText(folder.getOutputFile(project, pageDir.getParentFile()), sb.toString());
  }

  /**
   * Copies the project's registered files from the project folder into fileDir. Like the media
   * copy, a file is copied only when it is missing or differs in timestamp or length.
   */
  public final void copyFiles(File fileDir, Project project) throws IOException {
    String[] names = project.getReferencedFiles();
    for(int i=0; i<names.length; i++)
      copyFile(new File(project.folder, names[i]), new File(fileDir, names[i]));
  }

  /**
   * Unpacks every entry of the ZIP file into outDir, creating the folders on the way.
   */
  public final void extractArchive(File zip, File outDir) throws IOException {
    ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
    try {
      ZipEntry entry;
      while((entry = in.getNextEntry()) != null) {
        File target = new File(outDir, entry.getName());
        if(entry.isDirectory()) {
          target.mkdirs();
          continue;
        }
        target.getParentFile().mkdirs();
        OutputStream out = new BufferedOutputStream(new FileOutputStream(target, false));
        out.write(AppServices.fileTools.readBytes(in));
        out.close();
      }
    }
    finally {
      in.close();
    }
  }

  /**
   * Makes text safe inside a PHP double-quoted literal: backslash, quote and dollar get a
   * backslash. Null gives "".
   */
  public final String escape(String text) {
    if(text == null)
      return "";
    StringBuffer sb = new StringBuffer();
    for(int i=0; i<text.length(); i++) {
      char c = text.charAt(i);
      if(c == '\\' || c == '"' || c == '$')
        sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Writes the chosen pages as plain HTML files into dir (group folders as on the site): every item,
   * those of the windows shown on the page included, is a box at its place on the page with its
   * colour, text and image; used images are copied into dir/media. With styleSheet set the boxes
   * are styled by scripts/<page>.css, otherwise inline. A page that cannot be written gives the
   * file-access message and does not stop the others.
   */
  public final void export(Project project, File dir, Object filter, Page[] pages, boolean styleSheet) {
    for(int p=0; p<pages.length; p++) {
      try {
        Page folder = pages[p];
        InstructionList items = folder.collectAll();
        Hashtable origins = new Hashtable();
        StringBuffer css = new StringBuffer();
        StringBuffer body = new StringBuffer();
        String prefix = folder.relativePrefix(null).toString();
        for(int i=0; i<items.size; i++) {
          Instruction item = items.get(i);
          // of a button only its normal state is shown
          if(item.getKind() == 15 && item.getByte(STATE) != 0)
            continue;
          Rectangle r = item.getBounds();
          Rectangle parent = (Rectangle)origins.get(String.valueOf(item.getKey(KEY_OWNER)));
          if(i == 0)
            r.setLocation(0, 0);
          else if(parent != null)
            r.translate(parent.x, parent.y);
          origins.put(item.getKey(KEY_ID).toString(), r);
          // the items of a window shown here hang below the window's own key
          if(item.getKind() == 16)
            origins.put(new ItemKey((byte)20, item.getKey(KEY_ID).frameId, (short)-1, item.getKey(KEY_ID).frameId).toString(), r);
          String id = "i" + i;
          String style = "position:absolute; left:" + r.x + "px; top:" + r.y + "px; width:" + r.width + "px; height:" + r.height + "px;";
          if(item.getObject(BACKGROUND) instanceof Color)
            style += " background-color:#" + SitePublisher.colorToHex(item.getColor(BACKGROUND)) + ";";
          if(styleSheet)
            css.append("#").append(id).append(" { ").append(style).append(" }\r\n");
          body.append("<div id=\"").append(id).append("\"").append(styleSheet ? "" : " style=\"" + style + "\"").append(">");
          String image = item.getString(IMAGE_FILE);
          if(image != null) {
            copyFile(new File(project.folder, image), new File(new File(dir, "media"), image));
            body.append("<img src=\"").append(prefix).append("media/").append(image).append("\" width=\"").append(r.width).append("\" height=\"").append(r.height).append("\">");
          }
          if(item.getObject(TEXT) instanceof TextBlock)
            body.append(item.getTextBlock(TEXT).getText().replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\n", "<br>"));
          body.append("</div>\r\n");
        }
        StringBuffer html = new StringBuffer("<html>\r\n<head>\r\n<title>" + folder + "</title>\r\n");
        if(styleSheet) {
          html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(folder.getCssPath(project, true)).append("\">\r\n");
          File scripts = new File(dir, "scripts");
          scripts.mkdirs();
          writeText(new File(scripts, folder.getCssPath(project, false)), css.toString());
        }
        html.append("</head>\r\n<body bgcolor=\"#").append(SitePublisher.colorToHex(project.skinSettings.backgroundColor)).append("\">\r\n").append(body).append("</body>\r\n</html>\r\n");
        writeText(folder.getOutputFile(project, dir), html.toString());
      }
      catch(Exception e) {
        e.printStackTrace();
        DemoNotice.showFileAccessError(dir, AppContext.mainWindow);
      }
    }
  }

  private void copyFile(File from, File to) {
    if(from.exists()) {
      to.getParentFile().mkdirs();
      SitePublisher.copyFile(from, to);
    }
  }

  private void writeText(File file, String text) throws IOException {
    PrintWriter writer = new PrintWriter(new FileOutputStream(file, false));
    writer.print(text);
    writer.close();
  }
}
