package ObnoRix.Base;

import java.io.File;
import java.util.Date;

import org.freepascal.rtl.TObject;

/**
*
* Provides default implementation for accessing file system on local disks.
*
* **/
public class TElDiskFileSystemAdapter extends TElCustomFileSystemAdapter 
{

/**
 * Both start as empty event records. The tag methods treat a record whose code is null as having
 * no handler.
 */
protected TElVFSWriteFileTagEvent FOnWriteFileTag = new TElVFSWriteFileTagEvent();
protected TElVFSReadFileTagEvent FOnReadFileTag = new TElVFSReadFileTagEvent();
protected TElVFSDeleteFileTagEvent FOnDeleteFileTag = new TElVFSDeleteFileTagEvent();
/**
* Creates a copy of the adapter.
*
* @return The new adapter to use.
*
* Creates and returns a copy of this adapter, including its base path,
* path separators, case sensitivity and file tag event handlers.
*
**/
public Object clone()
{
    // The event handlers go through the setters, which copy them, so the clone and this adapter
    // can later be given different handlers independently.
    Object result;
    TElDiskFileSystemAdapter tmp;
    tmp = new TElDiskFileSystemAdapter();
    tmp.setBasePath(FBasePath);
    tmp.setCaseSensitive(FCaseSensitive);
    tmp.setPathSeparator(FPathSeparator);
    tmp.setPathSeparator2(FPathSeparator2);
    tmp.setOnWriteFileTag(FOnWriteFileTag);
    tmp.setOnReadFileTag(FOnReadFileTag);
    tmp.setOnDeleteFileTag(FOnDeleteFileTag);
    result = tmp;
    return result;
}
/**
* Converts the path to the full representation of the path.
*
* @param filePath The source pathname.
*
* @return The full file path.
*
**/
public String getFullPath(String filePath)
{
    String result;

    result = SBStrUtils.expandFileName(filePath);
    return result;
}
/**
*
* Converts the specified path to the full path used on the local disk.
*
* If no base path is set and the specified path is relative, the path is
* joined to the current working directory, otherwise it is joined to the
* base path.
*
* @param inputPath The source pathname.
*
* @return The full adjusted path.
*
**/
public String adjustPath(String inputPath)
{
    String result;
    String pathBase,
        resultPath;
    
    // The base path is used whenever it is non-empty or the input is absolute. Only a relative
    // input with no base path falls back to the working directory.
    if (((getBasePath() == null ? 0 : getBasePath().length()) != 0) || isAbsolutePath(inputPath))
        pathBase = getBasePath();
    else
    {
        // This is the fallback if reading user.dir throws, for example when a security manager
        // denies the property.
        pathBase = "/";
        try
        {
            pathBase = System.getProperty("user.dir");
        }
        catch (Throwable e)
        {
        }
    }
    // The last argument tells joinPaths whether a non-empty base path is in effect. With an empty
    // base and an absolute input, the base passed is empty or null.
    resultPath = joinPaths(pathBase, inputPath, ((getBasePath() == null ? 0 : getBasePath().length()) > 0));
    result = resultPath;
    return result;
}
/**
* Internally used to assign all entry information
*
* @param entryInfo The destination entry information
* @param fileInfo The source file information
*
**/
protected final void copyEntryInfo(File fileInfo, TElVFSEntryInformation entryInfo)
{
    // java.io.File raises no error for a missing path. It reports length 0, lastModified 0 and not
    // a directory, so such an entry is described as an empty file.
    entryInfo.setName(fileInfo.getName());
    entryInfo.setSize(fileInfo.length());
    if (!fileInfo.isDirectory())
        entryInfo.setFileType(TSBFileType.sftFile);
    else
        entryInfo.setFileType(TSBFileType.sftDirectory);
    // File exposes only the modification time, so access and creation dates get the zero date, and
    // access mode and owner get fixed empty values.
    entryInfo.setDateAccessed(new Date(0));
    entryInfo.setDateCreated(new Date(0));
    entryInfo.setDateModified(new Date(fileInfo.lastModified()));
    entryInfo.setAccessMode(0);
    entryInfo.setOwnerName("");
}
/**
* Releases the handle obtained from the adapter while opening the file.
*
* @param fileHandle the file handle object to release.
*
* This method is called internally when the adapter needs to release an
* internal object that is used to identify and operate with opened file.
*
**/
protected void releaseHandle(TObject fileHandle)
{
    super.releaseHandle(fileHandle);
}
/**
*
* Called by ObnoRix components to read or write a content of a file.
*
* @param filePath The file path to operate. The actual port-dependent path
* to the file is calculated using {@link #adjustPath(String) AdjustPath}
* method.
*
* @param accessMode Operation mode for the file.
*
* @param shareMode Specifies file sharing mode.
*
* @param outputStream If the operation succeeds, this parameter receives
* the opened output stream object that can be used to read, write, resize
* or seek through the file content.
*
* @return The status code, 0 if successful, otherwise an error code.
*
**/
public int getFileStream(
    String filePath, 
    int accessMode, 
    TSBFileShareMode shareMode,
    TElVFSOutputFileStream outputStream
)
{
    TElVFSOutputFileHandle fileHandle;
    int status; 

    fileHandle = new TElVFSOutputFileHandle();
    status = fileOpen(filePath, accessMode, shareMode, fileHandle);
    // A non-zero status and a null handle both yield a null Stream, so callers can test Stream
    // alone. The cast expects a TElDiskFileStream and throws ClassCastException for any other
    // handle.
    if (status != 0 || fileHandle.Handle == null)
        outputStream.Stream = null;
    else 
        outputStream.Stream = (TElDiskFileStream)fileHandle.Handle;
    return status;
}
/**
*
* Opens the specified file and returns a handle that could be used for 
* operating on it
*
* This method is called internally when the adapter needs to open a file.
*
* @see AdjustPath
* @param filePath The file path to operate. The actual port-dependent path
* to the file is calculated using {@link #adjustPath(String) AdjustPath}
* method.
*
* @param flags Operation mode for the file.
*
* @param shareMode Specifies file sharing mode.
*
* @param outputFileHandle If the operation succeeds, this parameter receives
* the opened file handle that is used to identify the newly opened file.
*
* @return The status code, 0 if successful, otherwise an error code.
*
**/
protected int doOpenFile(
    String filePath,
    int flags,
    TSBFileShareMode shareMode, 
    TElVFSOutputFileHandle outputFileHandle
)
{
    int result;
    String adjustedPath,
        fileOpenMode; 
    boolean readOnly;
    int tmpFlags;
    int readFlag;
    
    result = 0;
    // This is reset so the message holds only this attempt's failure text.
    FOpenFileFailureMessage = "";
    adjustedPath = adjustPath(filePath);
    fileOpenMode = "";
    // flag bits: 0x4 create, 0x1 read, 0x2 write, 0x8 append, 0x10 truncate
    tmpFlags = (int)(flags & 4);
    if (tmpFlags == 0)
    {
        readFlag = (int)(flags & 1);
        if (readFlag != 0 && (flags & 2) == 0)
            fileOpenMode = "r";
        else if (readFlag == 0 && (flags & 2) != 0)
            fileOpenMode = "rw";
        else if (readFlag != 0 && (flags & 2) != 0)
            fileOpenMode = "rw";
    }
    else 
        fileOpenMode = "rw";
    
    // Share mode ordinals 0 to 2 open the stream writable. Every other ordinal opens it read-only.
    switch (shareMode.fpcOrdinal())
    {
        case 0: 
            readOnly = false; 
            break;
        case 1: 
            readOnly = false; 
            break;
        case 2: 
            readOnly = false; 
            break;
        default:
            readOnly = true;
            break;
    }
    // The handle is cleared first so that a failed open leaves it null, which getFileStream
    // reports as a null stream.
    outputFileHandle.Handle = null;
    try
    {
        outputFileHandle.Handle = new TElDiskFileStream(adjustedPath, fileOpenMode, readOnly);
        ((TElDiskFileStream)outputFileHandle.Handle).FAdapter = this;
    }
    catch (Exception E)
    {
        // Exceptions the default handler claims are rethrown. The rest become status 103429 plus a
        // message naming the adjusted path.
        if (SBUtils.defaultExceptionHandler(E))
            throw E;
        result = 103429;
        FOpenFileFailureMessage = FOpenFileFailureMessage + (E.getMessage() + ", Path: " + adjustedPath);
    }
    // This step runs even after a failed open. The handle is then null, and fileSetSize and
    // fileSeek ignore anything that is not a TElFileStream. Create or truncate empties the file
    // and then append is not applied, so flags 0x18 truncate without seeking.
    if ((flags & 0x10) != 0 || tmpFlags != 0)
        fileSetSize(outputFileHandle.Handle, 0);
    else if ((flags & 8) != 0)
        fileSeek(outputFileHandle.Handle, 0, TSBFileSeekOrigin.sfsoEnd);
    return result;
}
/**
* Closes the file identified by the specified file handle.
*
* @param fileHandle the file handle object to release.
*
* This method is called internally when the adapter needs to close a file.
*
**/
protected void doCloseFile(TObject fileHandle)
{
    // freeAndNil only clears the slot of the temporary array, so the caller's variable still
    // references the freed handle.
    if (fileHandle != null)
        SBUtils.freeAndNil(new Object[] { fileHandle });
}
/**
* Tries to collect information about files found into some directory and
* exclude all other paths.
*
* @param sourceDirectoryPath The source directory to find files into.
*
* @param targetPathPrefix If this parameter is not empty, then the files
* found into specifid directory will be reported in path consisted from
* targetPathPrefix joined to the file found. It will help while implementing
* recursive directory lookup.
*
* @param fileMask Optional file mask, if used, only all files matching
* this mask will be reported.
*
* @param fileNames If fileMask is empty, every item of this list is used
* as a mask to look up files.
*
* @param recursive If @True, then the lookup should continue in subfolders.
*
* @param entryList The list where found entries should be stored.
*
* @return @False if the lookup for the last mask failed, @True otherwise.
*
**/
protected boolean collectDirectoryEntries(
    String sourceDirectoryPath,
    String targetPathPrefix, 
    String fileMask, 
    TElStringList fileNames, 
    boolean recursive, 
    ArrayList entryList
)
{
    boolean result;
    File directoryHandle;
    File[] foundItemList;
    TElVFSEntryInformation entryInfo;
    String entryMask,
        newTargetPathPrefix,
        newSourcePath;
    int itemIndex, 
        itemCount,
        maskIndex, 
        maskCount;
        
    result = true;
    entryMask = "";
    maskCount = 0;
    // A non-empty fileMask means one pass, with entry mask "*.*" and fileMask handed to the
    // filter. Otherwise there is one pass per fileNames item. An empty fileMask with an empty list
    // runs no pass and returns true.
    if (!SBStrUtils.stringIsEmpty(fileMask))
    {
        entryMask = "*.*";
        maskCount = 1;
    }
    else 
        maskCount = fileNames.getCount();
    directoryHandle = new File(sourceDirectoryPath);
    for (maskIndex = 0; maskIndex <= maskCount - 1; maskIndex ++)
    {
        if (SBStrUtils.stringIsEmpty(fileMask))
            entryMask = fileNames.getString(maskIndex);
        try
        {
            foundItemList = directoryHandle.listFiles(new TElFilenameFilter(entryMask, fileMask));
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // is treated as no entries.
            if (foundItemList == null)
                itemCount = 0;
            else 
                itemCount = foundItemList.length;
            for (itemIndex = 0; itemIndex <= itemCount - 1; itemIndex ++)
            {
                entryInfo = new TElVFSEntryInformation();
                copyEntryInfo(foundItemList[itemIndex], entryInfo); 
                // The entry is added before FullName is set. The list holds the same object, so
                // the name set afterwards is seen there.
                entryList.add_2(entryInfo);
                // Example with separator '/': prefix "a/b" and file "x.txt" give FullName
                // "a/b/x.txt", while an empty prefix gives just "x.txt".
                if (!SBStrUtils.stringIsEmpty(targetPathPrefix))
                    entryInfo.setFullName(targetPathPrefix + getPathSeparator() + entryInfo.getName());
                else 
                    entryInfo.setFullName(entryInfo.getName());
            }
            // the result reflects the lookup for the last mask
            result = true;
        }
        catch (Exception E)
        {
            if (SBUtils.defaultExceptionHandler(E))
                throw E;
            result = false;
        }
    }
    // Each item accepted by TElFileFilter is descended into. This listing is outside the try, so
    // its exceptions reach the caller, and the nested calls' results are ignored.
    if (recursive)
    {
        foundItemList = directoryHandle.listFiles(new TElFileFilter());
        if (foundItemList == null)
            itemCount = 0;
        else 
            itemCount = (int)foundItemList.length;
        for (itemIndex = 0; itemIndex <= itemCount - 1; itemIndex ++)
        {
            newTargetPathPrefix = "";
            if (!SBStrUtils.stringIsEmpty(targetPathPrefix))
                newTargetPathPrefix = targetPathPrefix + getPathSeparator() + foundItemList[itemIndex].getName();
            else
                newTargetPathPrefix = foundItemList[itemIndex].getName();
            // The source path is built with this adapter's separator, not the platform one.
            newSourcePath = sourceDirectoryPath + getPathSeparator() + foundItemList[itemIndex].getName();
            collectDirectoryEntries(newSourcePath, newTargetPathPrefix, fileMask, fileNames, true, entryList);
        }
    }
    return result;
}
/**
*
* Gets file times for a file. Only the modification time is read from the
* disk, creation and access times are set to the zero date.
*
* @param filePath The file path to operate. The actual port-dependent path
* to the file is calculated using {@link #adjustPath(String) AdjustPath}
* method.
*
* @param times the object that receives file times.
*
* @return The status code, 0 if successful, otherwise an error code.
*
**/
public int fileGetTimes(String filePath, TElVFSFileTimes times)
{
    int result;
    String adjustedPath;
    File entryObject;

    result = 0;
    // When the adapter is not accessible, the method returns 104536 without touching times.
    if (!isAccessible())
        result = 104536;
    else
    {
        adjustedPath = adjustPath(filePath);
        try
        {
            times.CreationTime = new Date(0);
            times.LastAccessTime = new Date(0);
            entryObject = new File(adjustedPath);
            // Only the modification time is converted from local time to UTC.
            times.ModificationTime = SBUtils.localTimeToUTCTime(new Date(entryObject.lastModified()));
        }
        catch (Exception E)
        {
            if (SBUtils.defaultExceptionHandler(E))
                throw E;
            result = 103429;
        }
    }
    return result;
}
/**
*
* Gets file entry information for a specified path.
*
* @param filePath The full pathname pointing to the entry to get information
* for.
*
* @param entryInformation Pre-created entryInformation object that should be
* filled with additional information about entry being checked.
*
* @return if successful, then returns zero, otherwise returns an error code.
**/
public int getEntryInformation(String filePath, TElVFSEntryInformation entryInformation)
{
    int result;
    File entryInfo;
    String adjustedPath;
    
    result = 0;
    try
    {
        // adjustPath runs inside the try, so its exceptions also map to 104448.
        adjustedPath = adjustPath(filePath);
        entryInfo = new File(adjustedPath);
        copyEntryInfo(entryInfo, entryInformation);
    }
    catch (Exception E)
    {
        if (SBUtils.defaultExceptionHandler(E))
            throw E;
        result = 104448;
    }
    return result;
}
/**
*
* Sets information for the specified file path.
*
* @param filePath The path to adjust the file information to.
*
* @param entryInfo The new entry information object.
*
* @param valuesMask The specifier showing what sections of entryInfo should be
* applied to the file. Of the time values only the modification time (0x2)
* is applied; the owner (0x1) cannot be set.
*
* @return zero if successful, otherwise an error code.
*
**/
public int setEntryInformation(String filePath, TElVFSEntryInformation entryInfo, int valuesMask)
{
    int result;
    String adjustedPath;
    File fileInfo;
    
    result = 0;
    adjustedPath = adjustPath(filePath);
    // Worked masks: 0x0 does nothing, 0x1 returns 103474, 0x3 sets only the modification time, and
    // 0x4 or 0x8 without 0x2 change nothing and return 0.
    if ((valuesMask & 0xe) == 0)
    {
        if ((valuesMask & 1) != 0)
            result = 103474;
    }
    else if ((valuesMask & 2) != 0)
    {
        try
        {
            fileInfo = new File(adjustedPath);
            
            fileInfo.setLastModified(entryInfo.getDateModified().getTime());
        }
        catch (Exception E)
        {
            if (SBUtils.defaultExceptionHandler(E))
                throw E;
            result = 103429;
        }
    }
    return result;
}
/**
*
* Testifies whether a specified file exists.
*
* @see adjustPath
*
* @param filePath The file path to check. The actual port-dependent path
* to the file is calculated using {@link #adjustPath(String) AdjustPath}
* method.
*
* @return If the file exists, then the method returns @True,
* otherwise @False.
*
**/
public boolean fileExists(String filePath)
{
    boolean result;
    String pathToCheck;
    File entryInfo;

    pathToCheck = adjustPath(filePath);
    entryInfo = new File(pathToCheck);
    // Only an existing non-directory counts, so a directory path returns false.
    if (!entryInfo.isDirectory() && entryInfo.exists())
        result = true;
    else
        result = false;
    return result;
}
/**
*
* Testifies whether a specified directory exists.
*
* @see AdjustPath
*
* @param filePath The directory path to check. The actual port-dependent
* path leading to the file is calculated using {@link #adjustPath(String)
* AdjustPath} method.
*
* @return If the directory exists, then the method returns @True,
* otherwise @False.
*
**/
public boolean directoryExists(String filePath)
{
    boolean result;
    String pathToCheck;
    File entryInfo;

    pathToCheck = adjustPath(filePath);
    entryInfo = new File(pathToCheck);
    if (entryInfo.isDirectory() && entryInfo.exists())
        result = true;
    else
        result = false;
    return result;
}
/**
*
* Deletes the file specified.
*
* @see AdjustPath
*
* @param filePath The file path to delete. The actual port-dependent path to
* the file is calculated using AdjustPath() method.
*
* @return The status code, 0 if successful, otherwise an error code.
*
**/
public int fileDelete(String filePath)
{
    int result;
    String adjustedPath;
    File entryInfo;

    result = 0;
    adjustedPath = adjustPath(filePath);
    // The check uses the unadjusted path, since fileExists adjusts it itself. A directory path
    // yields 103426.
    if (!fileExists(filePath))
        result = 103426;
    else
    {
        try
        {
            entryInfo = new File(adjustedPath);
            if (!entryInfo.delete())
                result = 103429;
        }
        catch (Exception E)
        {
            if (SBUtils.defaultExceptionHandler(E))
                throw E;
            result = 103429;
        }
    }
    return result;
}
/**
*
* Renames a file.
*
* @see AdjustPath
*
* @param sourceFile The original file name. The actual port-dependent path
* to the source file is calculated using AdjustPath() method.
*
* @param targetFile The new file path. The actual port-dependent path to the
* target file is calculated using AdjustPath() method.
*
* @return The status code, 0 if successful, otherwise an error code.
*
**/
public int fileMove(String sourceFile, String targetFile)
{
    int result;
    File sourceEntryObject, targetEntryObject;
    String adjustedSourcePath, adjustedTargetPath;

    result = 0;
    try
    {
        // Both paths are adjusted independently, so a relative target resolves against the same
        // base as the source.
        adjustedSourcePath = adjustPath(sourceFile);
        adjustedTargetPath = adjustPath(targetFile);
        sourceEntryObject = new File(adjustedSourcePath);
        targetEntryObject = new File(adjustedTargetPath);
        if (!sourceEntryObject.renameTo(targetEntryObject))
            result = 103429;
    }
    catch (Exception E)
    {
        if (SBUtils.defaultExceptionHandler(E))
            throw E;
        result = 103429;
    }
    return result;
}
/**
*
* Deletes the specified directory.
*
* @see AdjustPath
*
* @param directoryPath The path to the directory. The actual port-dependent
* path to the directory is calculated by AdjustPath() method.
*
* @return The status code, 0 if successful, otherwise an error code.
*
**/
public int directoryRemove(String directoryPath)
{
    int result;
    String adjustedPath;
    File entryObject;
    
    result = 0;
    adjustedPath = adjustPath(directoryPath);
    // A path that is a file rather than a directory yields 103427. File.delete removes only an
    // empty directory.
    if (!directoryExists(directoryPath))
        result = 103427;
    else
    {
        try
        {
            entryObject = new File(adjustedPath);
            if (!entryObject.delete())
                result = 103429;
        }
        catch (Exception E)
        {
            if (SBUtils.defaultExceptionHandler(E))
                throw E;
            result = 103429;
        }
    }
    return result;
}
/**
*
* Creates new directory in the filesystem.
*
* Missing parent directories are created recursively.
*
* @see AdjustPath
*
* @param directoryPath The path to the new directory. The actual port-
* dependent path to the directory is calculated by AdjustPath() method.
*
* @return The status code, 0 if successful, otherwise an error code.
*
**/
public int directoryMake(String directoryPath)
{
    int result;
    File entryObject;
    String adjustedPath, parentDirectoryName, correctedPath;
    TElVFSSplitPath pathFragments;

    result = 0;
    // An empty path returns 103427 before charAt is reached, where index -1 would otherwise throw.
    if ((directoryPath == null ? 0 : directoryPath.length()) == 0)
        return 103427;
    // A second separator of 0x0000 counts as unset, so only the primary separator is tested then.
    correctedPath = directoryPath;
    // strip a trailing path separator
    if (
        directoryPath.charAt((directoryPath == null ? 0 : directoryPath.length()) - 1) ==
            getPathSeparator() || (getPathSeparator2() != 0x0000 &&
        directoryPath.charAt((directoryPath == null ? 0 : directoryPath.length()) - 1) == 
            getPathSeparator2())
    )
        correctedPath = SBStrUtils.stringSubstring(
            directoryPath, 
            1, 
            (directoryPath == null ? 0 : directoryPath.length()) - 1
        );
    try
    {
        if (!directoryExists(correctedPath))
        {
            try
            {
                pathFragments = new TElVFSSplitPath();
                // File.mkdir creates only the last level, so missing parents are made first by
                // recursing on DirName. For example, "a/b/c" with only "a" present creates "a/b"
                // and then "a/b/c".
                splitPath(correctedPath, pathFragments);
                parentDirectoryName = pathFragments.DirName;
                SBUtils.freeAndNil(new Object[] { pathFragments });
                if (!directoryExists(parentDirectoryName))
                    directoryMake(parentDirectoryName);
            }
            finally
            {
                parentDirectoryName = "";
            }
            // The original path, trailing separator included, is what gets adjusted and created.
            adjustedPath = adjustPath(directoryPath);
            try
            {
                entryObject = new File(adjustedPath);
                
                if (!entryObject.mkdir() && !entryObject.isDirectory())
                    result = 103429;
            }
            catch (Exception E)
            {
                if (SBUtils.defaultExceptionHandler(E))
                    throw E;
                result = 103429;
            }
        }
    }
    finally
    {
        correctedPath = "";
    }
    return result;
}
/**
*
* Writes specified tag value to the given file.
*
* Default implementation calls OnWriteFileTag event to write the tag value.
*
* @param filePath The file path to write the tag to.
*
* @param tagName The name of the tag to write.
*
* @param tagValue The value of the tag.
**/
public TSBInteger writeFileTag(String filePath, String tagName, String tagValue)
{
    TSBInteger result;

    result = new TSBInteger();
    // With no handler assigned, the status is 103474, the same code setEntryInformation returns
    // for an owner change. Otherwise the handler fills result.
    if (FOnWriteFileTag.method.code == null)
        TSBInteger.assign(103474).fpcDeepCopy(result);
    else
        FOnWriteFileTag.invoke(this, filePath, tagName, tagValue, result);
    return result;
}
/**
* Reads specified tag value from the given file.
*
* Default implementation calls OnReadFileTag event to read the tag value.
*
* @param filePath The file path to read the tag from.
*
* @param tagName The name of the tag to read.
*
* @param tagValue Receives the value of the tag.
**/
public TSBInteger readFileTag(String filePath, String tagName, TSBString tagValue)
{
    TSBInteger result;

    result = new TSBInteger();
    if (FOnReadFileTag.method.code == null)
        TSBInteger.assign(103474).fpcDeepCopy(result);
    else
        FOnReadFileTag.invoke(this, filePath, tagName, tagValue, result);
    return result;
}
/**
* Deletes specified tag value from the given file.
*
* Default implementation calls OnDeleteFileTag event to remove the tag value.
*
* @param filePath The file path to delete the tag from.
*
* @param tagName The name of the tag to delete.
**/
public TSBInteger deleteFileTag(String filePath, String tagName)
{
    TSBInteger result;

    result = new TSBInteger();
    if (FOnDeleteFileTag.method.code == null)
        TSBInteger.assign(103474).fpcDeepCopy(result);
    else
        FOnDeleteFileTag.invoke(this, filePath, tagName, result);
    return result;
}

/**
* Reads data from the previously open file.
*
* @param fileHandle The opened file handle to read data from.
*
* @param buffer The buffer that receives data read from the file.
*
* @param offset The start offset to fill the buffer with data from.
*
* @param count The count of bytes to read from the stream.
*
* @param result The operation result. It is filled with zero on success,
* otherwise with an error code.
*
* @return The number of bytes really read.
*
**/
public int fileRead(TObject fileHandle, byte[] buffer, int offset, int count, TSBInteger result)
{
    int readedBytes;

    // The result starts at 0 and stays 0 unless the handle is not a TElFileStream or the read
    // throws. The byte count is 0 in both failure cases.
    TSBInteger.assign(0).fpcDeepCopy(result);
    readedBytes = 0;

    try
    {
        if (!(fileHandle instanceof TElFileStream))
            TSBInteger.assign(103454).fpcDeepCopy(result);
        else
            readedBytes = ((TElFileStream)fileHandle).read(buffer, offset, count);
    }
    catch (Exception E)
    {
        if (SBUtils.defaultExceptionHandler(E))
            throw E;
        TSBInteger.assign(103454).fpcDeepCopy(result);
    }
    return readedBytes;
}
/**
* Writes data to the previously open file.
*
* @param fileHandle The opened file handle to write data to.
*
* @param buffer The buffer that contains data to be written to the file.
*
* @param offset The start offset of the data within the buffer.
*
* @param count The count of bytes to be written to the stream.
*
* @param result The operation result. It is filled with zero on success,
* otherwise with an error code.
*
* @return The number of bytes really written.
*
**/
public int fileWrite(TObject fileHandle, byte[] buffer, int offset, int count, TSBInteger result)
{
    int writtenBytes;

    TSBInteger.assign(0).fpcDeepCopy(result);
    writtenBytes = 0;
    try
    {
        if (!(fileHandle instanceof TElFileStream))
            TSBInteger.assign(103455).fpcDeepCopy(result);
        else
        {
            try
            {
                ((TElFileStream)fileHandle).write(buffer, offset, count);
            }
            catch (Exception E)
            {
                if (SBUtils.defaultExceptionHandler(E))
                    throw E;
                TSBInteger.assign(103455).fpcDeepCopy(result);
                // count is zeroed so a failed write reports 0 bytes. A successful write reports
                // the full requested count.
                count = 0;
            }
            writtenBytes = count;
        }
    }
    catch (Exception E)
    {
        if (SBUtils.defaultExceptionHandler(E))
            throw E;
        TSBInteger.assign(103455).fpcDeepCopy(result);
    }
    return writtenBytes;
}
/**
* Sets the cursor offset on the previously open file.
*
* @param fileHandle The opened file handle to seek in.
*
* @param offset The new offset requested, counted from the file start/current
* position or file end depending on the origin.
*
* @param origin The origin for the offset specified.
*
* @return The new offset within the file, or -1 when the operation fails.
*
**/
public long fileSeek(TObject fileHandle, long offset, TSBFileSeekOrigin origin)
{
    long result;
    TSBSeekOrigin seekOrigin;

    // An origin ordinal outside 0 to 2 leaves the seek counted from the beginning.
    seekOrigin = TSBSeekOrigin.soFromBeginning;
    // The method returns -1 for a handle that is not a TElFileStream and for a swallowed
    // exception.
    result = -1;
    try
    {
        if (fileHandle instanceof TElFileStream)
        {
            switch (origin.fpcOrdinal())
            {
                case 0: 
                    seekOrigin = TSBSeekOrigin.soFromBeginning; 
                    break;
                case 1: 
                    seekOrigin = TSBSeekOrigin.soFromCurrent; 
                    break;
                case 2: 
                    seekOrigin = TSBSeekOrigin.soFromEnd; 
                    break;
            }
            result = ((TElFileStream)fileHandle).seek(offset, seekOrigin);
        }
    }
    catch (Exception E)
    {
        if (SBUtils.defaultExceptionHandler(E))
            throw E;
    }
    return result;
}
/**
* Sets the size of the previously open file.
*
* @param fileHandle The opened file handle to change the size of.
*
* @param newSize The new size of the file requested in bytes.
*
**/
public void fileSetSize(TObject fileHandle, long newSize)
{
    try
    {
        if (fileHandle instanceof TElFileStream)
        {
            // The position is pulled back first so it never lies past the new end. For example,
            // position 100 with newSize 40 becomes 40, and then the length becomes 40.
            if (((TElFileStream)fileHandle).getPosition() > newSize)
                ((TElFileStream)fileHandle).setPosition(newSize);
            ((TElFileStream)fileHandle).setLength(newSize);
        }
    }
    catch (Exception E)
    {
        if (SBUtils.defaultExceptionHandler(E))
            throw E;
    }
}
/**
* Gets the size of the previously open file.
*
* @param fileHandle The opened file handle to get the size of.
*
* @return The number of bytes in the file, or -1 if the fileHandle
* parameter is invalid.
*
**/
public long fileGetSize(TObject fileHandle)
{
    long result;
    result = -1;
    // null also fails instanceof, so a null handle gives -1.
    if (!(fileHandle instanceof TElFileStream))
        return result;
    result = ((TElFileStream)fileHandle).getLength();
    return result;
}
/**
* Gets the file cursor position of the previously open file.
*
* @param fileHandle The opened file handle to get the position of.
*
* @return The cursor position within the file in bytes, or -1 if the fileHandle
* parameter is invalid.
*
**/
public long fileGetPosition(TObject fileHandle)
{
    long result;

    result = -1;
    if (!(fileHandle instanceof TElFileStream))
        return result;
    result = ((TElFileStream)fileHandle).getPosition();
    return result;
}
public static void fpc_init_typed_consts_helper()
{
}
static 
{
    fpc_init_typed_consts_helper();
}

/**
 * Getters return a deep copy and setters copy into the owned field, so changing a returned record
 * does not change the adapter's handler.
 */
public TElVFSDeleteFileTagEvent getOnDeleteFileTag() { TElVFSDeleteFileTagEvent t = new TElVFSDeleteFileTagEvent(); FOnDeleteFileTag.fpcDeepCopy(t); return t;}
public TElVFSReadFileTagEvent getOnReadFileTag() { TElVFSReadFileTagEvent t = new TElVFSReadFileTagEvent(); FOnReadFileTag.fpcDeepCopy(t); return t;}
public TElVFSWriteFileTagEvent getOnWriteFileTag() { TElVFSWriteFileTagEvent t = new TElVFSWriteFileTagEvent(); FOnWriteFileTag.fpcDeepCopy(t); return t;}
public void setOnDeleteFileTag( TElVFSDeleteFileTagEvent t) { t.fpcDeepCopy(FOnDeleteFileTag); }
public void setOnReadFileTag( TElVFSReadFileTagEvent t) { t.fpcDeepCopy(FOnReadFileTag); }
public void setOnWriteFileTag( TElVFSWriteFileTagEvent t) { t.fpcDeepCopy(FOnWriteFileTag); }

}
