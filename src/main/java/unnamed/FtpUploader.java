/*
 * Publishes a locally generated site to an FTP server on a worker thread, sending only files the
 * server does not already hold in the same form. start normalizes the remote path and launches
 * run. run connects and uploads the root files, the media selection, the per-group folders,
 * scripts, pages and files. Two optional steps protect folders with .htaccess and password files
 * and call a shop installer over HTTP. uploadInto and uploadDirectory walk subdirectories and pass
 * each folder's files to uploadFiles, which decides per file. All of them share the running flag,
 * the client, currentPath and the checksum table, which start loads and run saves at the end.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.codec.digest.Md5Crypt;

public final class FtpUploader implements Runnable {

    /**
     * Stores the settings, loads the checksum table for the chosen server and starts run on a new
     * thread, so it returns before any transfer happens.
     */
    public final void start(Project project, boolean selectAll, boolean installShop, File sourceDir, Server targetServer, String path, ProgressListener listener) {
        this.project = project;
        checksums = project.checksumStore.load(targetServer.id);
        this.selectAll = selectAll;
        this.installShop = installShop;
        localRoot = sourceDir;
        remotePath = new String(path);
        // The remote path is made to begin and end with a slash so folder names can be appended
        // directly; "site" becomes "/site/".
        if (!remotePath.startsWith("/")) {
            remotePath = new StringBuffer("/").append(remotePath).toString();
        }
        if (!remotePath.endsWith("/")) {
            remotePath = new StringBuffer(String.valueOf(remotePath)).append("/").toString();
        }
        target = targetServer.descend(remotePath);
        this.listener = listener;
        running = true;
        (new Thread(this)).start();
    }

    public final void run() {
        long startTime = System.currentTimeMillis();
        ProgressLogDialog.getInstance().open(project, listener);
        // Cleared so the closing summary lists only this run's uploads.
        changedFiles.clear();
        try {
            logger = ProgressLogDialog.getInstance();
            client = new FtpClient(logger, false);
            client.connect(target);
            // A failed connect or greeting only clears running. The upload steps are then skipped,
            // but the disconnect, the summary and endRun(false) still happen.
            if (!client.isConnected() || !client.lastReply().isSuccess()) {
                running = false;
            }
            if (running) {
                client.changeDirectory(remotePath);
                checkConnection(client);
                int helperScriptWritten = 0;
                // The root listing is read once, before any folder is created here, and only
                // decides whether each top-level folder must be made.
                RemoteFile remoteFiles[] = client.listRemote();
                boolean protect = false;
                if (protect = project.protectsFolders()) {
                    // helper script that reports the server path for the .htaccess files
                    File helperScript = new File(localRoot, "cx_htaccess.php");
                    PrintWriter writer;
                    (writer = new PrintWriter(new FileWriter(helperScript))).println("<?php");
                    writer.println("echo realpath(\"./\").\"\\n\";");
                    writer.println("?>");
                    writer.flush();
                    writer.close();
                    helperScriptWritten = 1;
                }
                currentPath = remotePath;
                // Only plain files at the root go up here, since uploadFiles skips directories.
                // When protection is on, this includes the helper script, which must be on the
                // server before its URL is read below.
                uploadFiles(localRoot.listFiles(), false, false);
                checkConnection(client);
                if (protect) {
                    try {
                        String siteUrl;
                        if (!(siteUrl = project.site.url).endsWith("/")) {
                            siteUrl = new StringBuffer(String.valueOf(siteUrl)).append("/").toString();
                        }
                        String scriptUrl = new StringBuffer(String.valueOf(siteUrl)).append("cx_htaccess.php").toString();
                        BufferedReader reader;
                        // The script's first output line is taken as the server's absolute path of
                        // the site root.
                        String realPath = (reader = new BufferedReader(new InputStreamReader((new URL(scriptUrl)).openStream()))).readLine();
                        reader.close();
                        // A path containing a slash is joined with slashes, otherwise with
                        // backslashes; "/var/www/site" becomes "/var/www/site/".
                        String separator = "\\";
                        if (realPath.indexOf("/") >= 0) {
                            separator = "/";
                        }
                        if (!realPath.endsWith(separator)) {
                            realPath = new StringBuffer(String.valueOf(realPath)).append(separator).toString();
                        }
                        Page folders[] = project.getPages();
                        // Each user group is handled once, so its .htaccess and .htpwd01 are
                        // written only into the folder of the first page that uses it.
                        Vector handled = new Vector();
                        for (int j = 0; j < folders.length; j++) {
                            UserGroup group;
                            if ((group = folders[j].getUserGroup()) != null && !handled.contains(group)) {
                                handled.add(group);
                                File folderDir = folders[j].getOutputDir(localRoot);
                                File htaccessFile = new File(folderDir, ".htaccess");
                                File passwordFile = new File(folderDir, ".htpwd01");
                                if (group.usernames.size() > 0) {
                                    StringBuffer passwordPath = new StringBuffer(realPath);
                                    TreeNode treePath[] = folders[j].currentNode.getPath();
                                    // Appends the trimmed names of the tree nodes between the root
                                    // and the page's own node, excluding both. For root,
                                    // "members", page, this gives the real path plus
                                    // "members/.htpwd01".
                                    for (int l = 1; l < treePath.length - 1; l++) {
                                        passwordPath.append(((DefaultMutableTreeNode) treePath[l]).getUserObject().toString().trim());
                                        passwordPath.append(separator);
                                    }
                                    passwordPath.append(".htpwd01");
                                    PrintWriter htaccessWriter;
                                    (htaccessWriter = new PrintWriter(new FileWriter(htaccessFile))).println("AuthType Basic");
                                    htaccessWriter.println(new StringBuffer("AuthName \"").append(group.name).append("\"").toString());
                                    htaccessWriter.println(new StringBuffer("AuthUserFile ").append(passwordPath.toString()).toString());
                                    htaccessWriter.println("require valid-user");
                                    htaccessWriter.flush();
                                    htaccessWriter.close();
                                    PrintWriter passwordWriter = new PrintWriter(new FileWriter(passwordFile));
                                    for (int k = 0; k < group.usernames.size(); k++) {
                                        // hashed here with a random salt, so the password never leaves this machine
                                        String hash = Md5Crypt.apr1Crypt(group.passwords.get(k).toString());
                                        passwordWriter.println(new StringBuffer(String.valueOf(group.usernames.get(k).toString())).append(":").append(hash).toString());
                                    }
                                    passwordWriter.flush();
                                    passwordWriter.close();
                                } else {
                                    // A group without users gets no protection, so any existing
                                    // .htaccess and .htpwd01 in its local folder are removed.
                                    if (htaccessFile.exists()) {
                                        htaccessFile.delete();
                                    }
                                    if (passwordFile.exists()) {
                                        passwordFile.delete();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Clearing running makes the next checkConnection throw, so the run ends
                        // there through the outer catch.
                        running = false;
                    }
                }
                File files[] = null;
                // findMediaFiles returns an empty array rather than null, so this works without a
                // media folder. Only the selected files go up, not the whole folder.
                if ((files = findMediaFiles(new File(localRoot, "media"))).length > 0) {
                    if (!isRemotePresent(remoteFiles, "media")) {
                        client.changeDirectory(remotePath);
                        checkConnection(client);
                        client.makeDirectory("media");
                        checkConnection(client);
                    }
                    // currentPath is set by hand because uploadFiles is called directly here, and
                    // the config-file chmod builds its path from it.
                    client.changeDirectory(currentPath = new StringBuffer(String.valueOf(remotePath)).append("media").toString());
                    checkConnection(client);
                    uploadFiles(files, false, false);
                    checkConnection(client);
                }
                Vector groups = project.userGroups(selectAll);
                for (int i = 0; i < groups.size() && running; i++) {
                    UserGroup group = (UserGroup) groups.get(i);
                    String groupName = group.name.trim();
                    // Each group folder is named by the trimmed group name and created only if the
                    // root listing lacked it.
                    if (!isRemotePresent(remoteFiles, groupName)) {
                        client.changeDirectory(remotePath);
                        checkConnection(client);
                        client.makeDirectory(groupName);
                        checkConnection(client);
                    }
                    String groupPath = new StringBuffer(String.valueOf(remotePath)).append(groupName).toString();
                    client.changeDirectory(groupPath);
                    checkConnection(client);
                    // A missing local folder gives a null listing, which uploadInto ignores.
                    uploadInto((new File(localRoot, groupName)).listFiles(), groupPath, false, true);
                    checkConnection(client);
                }
                File scriptsDir = new File(localRoot, "scripts");
                // Scripts, pages and files follow one pattern: skip a missing or empty local
                // folder, create the remote folder if needed, enter it and upload recursively.
                if ((files = scriptsDir.listFiles()) != null && files.length > 0) {
                    if (!isRemotePresent(remoteFiles, "scripts")) {
                        client.changeDirectory(remotePath);
                        checkConnection(client);
                        client.makeDirectory("scripts");
                        checkConnection(client);
                    }
                    String scriptsPath = new StringBuffer(String.valueOf(remotePath)).append("scripts").toString();
                    client.changeDirectory(scriptsPath);
                    checkConnection(client);
                    uploadInto(files, scriptsPath, false, false);
                    checkConnection(client);
                }
                File pagesDir = new File(localRoot, "pages");
                if ((files = pagesDir.listFiles()) != null && files.length > 0) {
                    if (!isRemotePresent(remoteFiles, "pages")) {
                        client.changeDirectory(remotePath);
                        checkConnection(client);
                        client.makeDirectory("pages");
                        checkConnection(client);
                    }
                    String pagesPath = new StringBuffer(String.valueOf(remotePath)).append("pages").toString();
                    client.changeDirectory(pagesPath);
                    checkConnection(client);
                    uploadInto(files, pagesPath, false, false);
                    checkConnection(client);
                }
                // Runs after the scripts folder is uploaded, since the installer URL lies under
                // it. Its response is copied line by line into the log. A failure is only printed
                // and does not stop the run.
                if (installShop) {
                    try {
                        String siteUrl;
                        if (!(siteUrl = project.site.url).endsWith("/")) {
                            siteUrl = new StringBuffer(String.valueOf(siteUrl)).append("/").toString();
                        }
                        String installUrl = new StringBuffer(String.valueOf(siteUrl)).append("scripts/shop/install2.php").toString();
                        BufferedReader reader;
                        for (String line = (reader = new BufferedReader(new InputStreamReader((new URL(installUrl)).openStream()))).readLine(); line != null; line = reader.readLine()) {
                            logger.appendMessage(line);
                        }
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                File filesDir = new File(localRoot, "files");
                if ((files = filesDir.listFiles()) != null && files.length > 0) {
                    if (!isRemotePresent(remoteFiles, "files")) {
                        client.changeDirectory(remotePath);
                        checkConnection(client);
                        client.makeDirectory("files");
                        checkConnection(client);
                    }
                    String filesPath = new StringBuffer(String.valueOf(remotePath)).append("files").toString();
                    client.changeDirectory(filesPath);
                    checkConnection(client);
                    // Only here is checkAllowed true, so just the files the project allows are
                    // sent from the files folder.
                    uploadInto(files, filesPath, true, false);
                    checkConnection(client);
                }
                // The helper script uploaded with the root files is deleted from the server at the
                // end of a run that got this far.
                if (helperScriptWritten != 0) {
                    client.changeDirectory(remotePath);
                    checkConnection(client);
                    client.deleteFile(new StringBuffer(String.valueOf(remotePath)).append("cx_htaccess.php").toString());
                }
            }
            // Also runs after a failed connect. The log then gets the elapsed time and the name of
            // each uploaded file.
            client.disconnect();
            logger.appendMessage(" ------------------------- ");
            logger.appendMessage(new StringBuffer("Upload in ").append(System.currentTimeMillis() - startTime).append(" ms").toString());
            logger.appendMessage("Changed files:");
            for (int n = 0; n < changedFiles.size(); n++) {
                logger.appendMessage(new StringBuffer("     ").append(changedFiles.get(n).toString()).toString());
            }
        } catch (Exception exception) {
            // Any exception lands here, including the bare one checkConnection throws after stop.
            // It marks the run as failed and closes the connection.
            running = false;
            exception.printStackTrace();
            if (client != null) {
                client.disconnect();
            }
        }
        // Saved whether the run succeeded or not, so entries for files already handled are kept
        // for the next run.
        project.checksumStore.save(target.id, checksums);
        ProgressLogDialog.getInstance().endRun(running);
    }

    /**
     * Called after FTP commands. It throws a message-less exception once running is cleared, so a
     * stop takes effect at the next check. It throws with the server's reply text when the last
     * command failed.
     */
    private void checkConnection(FtpClient ftp) throws Exception {
        if (!running) {
            throw new Exception();
        }
        if (!ftp.lastReply().isSuccess()) {
            throw new Exception(ftp.lastReply().text);
        } else {
            return;
        }
    }

    /**
     * True only for a directory entry with exactly that name; a null listing counts as absent.
     */
    private boolean isRemotePresent(RemoteFile remoteFiles[], String name) {
        if (remoteFiles == null) {
            return false;
        }
        for (int i = 0; i < remoteFiles.length; i++) {
            if (remoteFiles[i].isDirectory() && remoteFiles[i].name.equals(name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the media names from the current project in Settings, not from the project field.
     * Returns an empty array when the folder cannot be listed.
     */
    private File[] findMediaFiles(File directory) {
        String prefix = "gf_";
        String suffix = ".jpg";
        ArrayList list = new ArrayList();
        ArrayList mediaNames = Settings.currentProject().mediaNames();
        File files[] = directory.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            // By Java precedence the duplicate check guards only the first group. A file is taken
            // if it is not yet listed and is in the media names, is t1x1.gif or is a special media
            // file. It is also taken if it is favicon.ico, or starts with gf_ and ends with .jpg,
            // like gf_top.jpg.
            if (!list.contains(files[i]) && (mediaNames.contains(name) || name.equals("t1x1.gif") || MediaFilter.isSpecialMediaFile(name)) || name.equals("favicon.ico") || name.startsWith(prefix) && name.endsWith(suffix)) {
                list.add(files[i]);
            }
        }

        File result[] = new File[list.size()];
        for (int j = 0; j < result.length; j++) {
            result[j] = (File) list.get(j);
        }

        return result;
    }

    /**
     * Uploads the plain files of one local folder into the server's current directory, whose
     * listing is read once here. Directories are skipped and left to the callers' recursion.
     */
    private void uploadFiles(File files[], boolean checkAllowed, boolean userContent) throws Exception {
        if (files == null) {
            return;
        }
        RemoteFile remoteFiles[] = client.listRemote();
        for (int i = 0; i < files.length && running; i++) {
            boolean upload = true;
            // A file is skipped when checkAllowed rejects it, or when a same-named remote entry
            // proves it current. That proof is tried in order: config file, remote time not older,
            // then equal size confirmed by the cache or a byte comparison.
            if (upload = !files[i].isDirectory()) {
                if (checkAllowed && !Settings.currentProject().isAllowedFile(files[i].getName())) {
                    upload = false;
                }
                if (upload && remoteFiles != null) {
                    for (int j = 0; j < remoteFiles.length && running; j++) {
                        String name = files[i].getName();
                        if (remoteFiles[j].name.equals(name)) {
                            // An existing counter.data, text.txt or config.php is never
                            // overwritten, whatever its time or size.
                            if (isConfigFile(name)) {
                                upload = false;
                                break;
                            }
                            // A remote copy modified at or after the local file counts as current;
                            // remote 10:05 against local 10:00 skips the upload.
                            if (remoteFiles[j].modified.getTime() >= files[i].lastModified()) {
                                upload = false;
                                logger.appendMessage(new StringBuffer("'").append(remoteFiles[j].name).append("' is already present").toString());
                                logger.appendMessage(new StringBuffer("   ").append(remoteFiles[j].modified).toString());
                                logger.appendMessage(new StringBuffer("   ").append(Services.remoteFileFormatter.describe(remoteFiles[j])).toString());
                                break;
                            }
                            // With equal sizes but an older remote time, content decides. With
                            // different sizes the file is uploaded.
                            if (remoteFiles[j].size == files[i].length()) {
                                String key = relativePath(files[i]);
                                if (checksums.containsKey(key)) {
                                    CacheEntry entry;
                                    // The cache entry counts only if the remote time and size
                                    // still equal the recorded ones and the local MD5 equals the
                                    // cached digest, so no download is needed.
                                    if ((entry = (CacheEntry) checksums.get(key)).time == remoteFiles[j].modified.getTime() && entry.size == remoteFiles[j].size && arraysEqual(md5(AppServices.fileTools.readBytes(files[i])), entry.checksum)) {
                                        upload = false;
                                        logger.appendMessage(new StringBuffer("'").append(remoteFiles[j].name).append("' is already present").toString());
                                        logger.appendMessage(new StringBuffer("   ").append(remoteFiles[j].modified).toString());
                                        logger.appendMessage(new StringBuffer("   ").append(Services.remoteFileFormatter.describe(remoteFiles[j])).toString());
                                        break;
                                    }
                                    // A stale cache entry skips the byte comparison and moves to
                                    // the next remote entry, so the file is uploaded unless
                                    // another entry matches.
                                    continue;
                                }
                                if (!client.binaryMode) {
                                    client.setBinaryMode();
                                }
                                // Without a cache entry the remote file is downloaded and compared
                                // byte by byte. A match is cached so later runs can skip the
                                // download.
                                InputStream remoteIn = client.retrieve(remoteFiles[j].name);
                                InputStream localIn = new FileInputStream(files[i]);
                                boolean same = AppServices.fileTools.streamsEqual(remoteIn, localIn);
                                client.completeTransfer(remoteIn);
                                localIn.close();
                                if (same) {
                                    upload = false;
                                    byte digest[] = md5(AppServices.fileTools.readBytes(files[i]));
                                    checksums.put(relativePath(files[i]), new CacheEntry(remoteFiles[j].modified.getTime(), files[i].length(), digest));
                                    logger.appendMessage(new StringBuffer("'").append(remoteFiles[j].name).append("' is already present").toString());
                                    logger.appendMessage(new StringBuffer("   ").append(remoteFiles[j].modified).toString());
                                    logger.appendMessage(new StringBuffer("   ").append(Services.remoteFileFormatter.describe(remoteFiles[j])).toString());
                                    break;
                                }
                            }
                        }
                    }

                }
            }
            if (upload) {
                if (!client.binaryMode) {
                    client.setBinaryMode();
                }
                String name = files[i].getName();
                ProgressLogDialog.getInstance().setProgressText(name);
                BufferedOutputStream out = new BufferedOutputStream(client.store(name));
                // The whole file is read into memory and sent in 1 KiB flushed chunks, with
                // progress written*100/length; 2560 bytes give 40, 80 and 100. An empty file ends
                // the loop at once, so the division never runs.
                byte data[] = AppServices.fileTools.readBytes(files[i]);
                ByteArrayInputStream in = new ByteArrayInputStream(data);
                int read = 0;
                long written = 0L;
                long length = files[i].length();
                byte buffer[] = new byte[1024];
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    out.flush();
                    written += read;
                    int percent = (int) Math.round(((double) written * 100D) / (double) length);
                    ProgressLogDialog.getInstance().setProgressValue(percent);
                }
                in.close();
                client.completeTransfer(out);
                // The cache keeps the server's own modification time from stat, so the next run's
                // comparison with the listing can match.
                RemoteFile remote = client.stat(name)[0];
                CacheEntry entry = new CacheEntry(remote.modified.getTime(), length, md5(data));
                checksums.put(relativePath(files[i]), entry);
                // An uploaded config file is made writable with SITE CHMOD 777 on its full remote
                // path, adding a slash to currentPath when missing.
                if (isConfigFile(name)) {
                    if (!currentPath.endsWith("/")) {
                        currentPath = new StringBuffer(String.valueOf(currentPath)).append("/").toString();
                    }
                    client.sendSiteCommand(new StringBuffer("SITE CHMOD 777 ").append(currentPath).append(name).toString());
                }
                ProgressLogDialog.getInstance().resetProgress();
                // Only the bare name is recorded, so same-named files from different folders look
                // alike in the summary.
                changedFiles.add(name);
            }
        }

    }

    /**
     * If MD5 is unavailable the error is printed and an empty array is returned, which arraysEqual
     * treats as different from any non-empty digest.
     */
    private byte[] md5(byte data[]) {
        byte digest[] = new byte[0];
        try {
            MessageDigest md;
            (md = MessageDigest.getInstance("MD5")).update(data);
            digest = md.digest();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return digest;
    }

    /**
     * Both arrays must be non-null; lengths are compared first, then each byte.
     */
    private boolean arraysEqual(byte first[], byte second[]) {
        if (first.length != second.length) {
            return false;
        }
        for (int i = 0; i < first.length; i++) {
            if (first[i] != second[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * The file must lie under localRoot. The root prefix is cut and backslashes become slashes, so
     * root /site and file /site/pages/a.html give the key /pages/a.html.
     */
    private String relativePath(File file) {
        return file.getAbsolutePath().substring(localRoot.getAbsolutePath().length()).replace('\\', '/');
    }

    private boolean isConfigFile(String name) {
        if (!name.equals("counter.data") && !name.equals("text.txt") && !name.equals("config.php")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The server must already be in path. currentPath is set to it, the files are uploaded, then
     * each subdirectory is handled while running stays true.
     */
    public final void uploadInto(File files[], String path, boolean checkAllowed, boolean userContent) throws Exception {
        if (files == null) {
            return;
        }
        currentPath = path;
        uploadFiles(files, checkAllowed, userContent);
        for (int i = 0; running && i < files.length; i++) {
            if (files[i].isDirectory()) {
                uploadDirectory(files[i], checkAllowed, userContent);
            }
        }

    }

    /**
     * Creates the remote folder if the current listing lacks it, enters it and recurses. It then
     * goes up and restores currentPath so the caller continues in its own folder. From
     * "/site/pages", folder img enters "/site/pages/img".
     */
    private synchronized void uploadDirectory(File directory, boolean checkAllowed, boolean userContent) throws Exception {
        if (!isRemotePresent(client.listRemote(), directory.getName())) {
            client.makeDirectory(directory.getName());
        }
        String previousPath = currentPath;
        if (!currentPath.endsWith("/")) {
            currentPath = new StringBuffer(String.valueOf(currentPath)).append("/").toString();
        }
        currentPath = new StringBuffer(String.valueOf(currentPath)).append(directory.getName()).toString();
        // A folder that could not be created or entered shows as a failed change of directory,
        // which throws an IOException below.
        client.changeDirectory(currentPath);
        if (client.lastReply().isSuccess()) {
            File files[] = directory.listFiles();
            uploadFiles(files, checkAllowed, userContent);
            for (int i = 0; running && i < files.length; i++) {
                if (files[i].isDirectory()) {
                    uploadDirectory(files[i], checkAllowed, userContent);
                }
            }
            client.goUpDirectory();
            currentPath = previousPath;
        } else {
            throw new IOException(new StringBuffer("could not change to directory ").append(directory.getName()).toString());
        }
    }

    /**
     * May be called from any thread. The worker sees the cleared flag at its next loop test or
     * checkConnection and ends with the run marked as failed.
     */
    public final void stop() {
        running = false;
    }

    /**
     * Volatile because stop clears it from a different thread than the one doing the upload.
     */
    private volatile boolean running;
    private boolean selectAll;
    private boolean installShop;
    private Project project;
    /**
     * Maps a path relative to localRoot to a CacheEntry of remote time, size and MD5 digest.
     */
    private Hashtable checksums;
    private LogSink logger;
    private FtpClient client;
    private Server target;
    private File localRoot;
    private String remotePath;
    private ProgressListener listener;
    private Vector changedFiles = new Vector();
    private String currentPath = "";
}
