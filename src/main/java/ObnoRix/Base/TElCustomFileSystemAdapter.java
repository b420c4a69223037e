/*
 * Provides the common base for virtual file system adapters: subclasses supply raw open, read,
 * write, close, existence checks and directory listing, and this class builds file copying, mask
 * or expression filtered enumeration, timestamp access and path arithmetic on top of them. Every
 * handle that fileOpen gets from doOpenFile is recorded in a list guarded by a shared-resource
 * lock, and fileClose removes it through releaseHandle before calling doCloseFile, which is what
 * lets closeAllFiles and Destroy drain that list. Relative paths are resolved against the base
 * path by joinPaths, which splits on the one or two configured separators and folds '.' and '..'
 * entries. The constructor picks the separators and the Windows flag from the os.name property.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public abstract class TElCustomFileSystemAdapter extends TSBBaseObject
{
    /**
     * Set once in the constructor when os.name contains "win"; only isAbsolutePath reads it, to
     * accept drive-letter prefixes.
     */
    protected boolean FIsWindows;
    protected String FBasePath;
    protected char FPathSeparator;
    /**
     * Optional second separator; the value 0 means none, and every check tests it against 0 before
     * comparing characters.
     */
    protected char FPathSeparator2;
    /**
     * Handles returned by fileOpen that have not yet gone through fileClose; fileOpen adds them
     * and releaseHandle removes them.
     */
    protected ArrayList FOpenedFiles;
    /**
     * Write lock taken around every add to or removal from FOpenedFiles in fileOpen and
     * releaseHandle.
     */
    protected TElSharedResource FFileListLocker;
    protected String FOpenFileFailureMessage;
    protected boolean FCaseSensitive;
    /**
     * Implemented by subclasses; not called by the code in this class.
     */
    public abstract int getFileStream(String FileName, int OpenMode, TSBFileShareMode ShareMode, TElVFSOutputFileStream Result);
    public abstract int fileDelete(String FileName);
    public abstract boolean fileExists(String FileName);
    public abstract int fileMove(String OldFileName, String NewFileName);
    /**
     * Opens the source with mode 1 and the destination with mode 4, which lets fileOpen skip its
     * existence check so the target need not exist yet. If the destination cannot be opened, its
     * code is returned and the finally block still closes the source.
     */
    public int fileCopy(String SourceFileName, String DestinationFileName)
    {
        int Result;
        TSBInteger errorCode = new TSBInteger();
        byte[] buffer = new byte[0];
        TElVFSOutputFileHandle sourceHandle = new TElVFSOutputFileHandle();
        Result = fileOpen(SourceFileName, 1, TSBFileShareMode.ssmDenyWrite, sourceHandle);
        if (Result != 0)
            return Result;
        try
        {
            TElVFSOutputFileHandle destinationHandle = new TElVFSOutputFileHandle();
            Result = fileOpen(DestinationFileName, 4, TSBFileShareMode.ssmDenyWrite, destinationHandle);
            if (Result != 0)
                return Result;
            try
            {
                byte[][] bufferRef = new byte[][] { buffer };
                SBUtils.setLength(bufferRef, 1048576);
                buffer = bufferRef[0];
                // copy in 1 MB blocks until end of file, an error or a short write
                while (true)
                {
                    // errorCode is shared by the read and the write, so after a failure it holds
                    // whichever call set it last.
                    int bytesRead = fileRead(sourceHandle.Handle, buffer, 0, 1048576, errorCode);
                    if (TSBInteger.not_equal(errorCode, 0))
                    {
                        Result = TSBInteger.assign(errorCode);
                        break;
                    }
                    int bytesWritten;
                    // A zero or negative read count means end of data, so nothing is written and
                    // the checks below end the loop.
                    if (bytesRead <= 0)
                        bytesWritten = 0;
                    else
                        bytesWritten = fileWrite(destinationHandle.Handle, buffer, 0, bytesRead, errorCode);
                    // Loops only when a positive count was read and all of it was written; reading
                    // 1048576 bytes and writing 1048576 goes round again.
                    if (bytesRead != 0 && bytesRead <= bytesWritten)
                        continue;
                    // Exit cases in order: an error code wins, then end of data gives 0, and
                    // otherwise the write came up short (read 1048576, wrote 500000), which
                    // returns 1024 * 102 = 104448.
                    if (TSBInteger.not_equal(errorCode, 0))
                        Result = TSBInteger.assign(errorCode);
                    else
                    if (bytesRead <= bytesWritten)
                        Result = 0;
                    else
                        Result = 1024 * 102;
                    break;
                }
            }
            finally
            {
                // The destination is closed here before the outer finally closes the source, on
                // every path once both opens succeeded.
                SBUtils.releaseArray(new byte[][] { buffer });
                fileClose(destinationHandle.Handle);
            }
        }
        finally
        {
            fileClose(sourceHandle.Handle);
        }
        return Result;
    }

    /**
     * Checks run in a fixed order, accessibility, then an empty mask, then that the directory
     * exists, each returning its own code before anything is collected. A mask starting with
     * "expr:" is compiled into an expression, "regex:" throws, and anything else is split on '|'
     * into wildcard masks. Entries are gathered by collectDirectoryEntries into Entries.FList,
     * then filtered by the expression if one was given.
     */
    public int enumDirectoryEntries(String Path, String FileMask, boolean Recursive, TElVFSEntryInformationList Entries)
        throws ClassNotFoundException
    {
        int Result;
        String ExprExpr;
        TElBuiltinExpressionEvaluator Eval;
        Eval = null;
        TElStringList Masks;
        Masks = null;
        ExprExpr = "";
        if (!(isAccessible()))
        {
            Result = 1024 * 102 + 88;
            return Result;
        }
        if ((FileMask == null ? 0 : FileMask.length()) == 0)
        {
            Result = 1024 * 101 + 87;
            return Result;
        }
        if (!(directoryExists(Path)))
        {
            Result = 1024 * 101 + 3;
            return Result;
        }
        Path = adjustPath(Path);
        // The prefix tests are case-insensitive, so "EXPR:" and "Regex:" also match.
        if (SBStrUtils.stringStartsWith(FileMask, "expr:", true))
        {
            // One-based substring from position 6 of length len - 5, i.e. everything after
            // "expr:"; for "expr:FileSize>0" (15 chars) it yields "FileSize>0". Masks stays null
            // on this path, so collection is not narrowed by masks and every entry reaches the
            // expression filter.
            ExprExpr = SBStrUtils.stringSubstring(FileMask, 6, ((FileMask == null ? 0 : FileMask.length())) - (5));
            Eval = new TElBuiltinExpressionEvaluator();
            Eval.setExpression(ExprExpr);
        }
        else
        if (SBStrUtils.stringStartsWith(FileMask, "regex:", true))
        {
                throw new EElVFSAdapterError("Regular expressions in masks are not supported in this version of compiler / platform");
        }
        else
        {
            TElStringTokenizer SubMaskTokenizer;
            SubMaskTokenizer = new TElStringTokenizer();
            SubMaskTokenizer.setDelimiters("|");
            SubMaskTokenizer.setSourceString(FileMask);
            // For example "*.txt|*.log" becomes the two masks "*.txt" and "*.log".
            Masks = SubMaskTokenizer.getAll();
        }
        try
        {
            // A false return from the subclass maps to 1024 * 101 + 2; the masks are freed in
            // finally whether or not collection throws.
            if (!(collectDirectoryEntries(Path, "", "", Masks, Recursive, Entries.FList)))
                Result = 1024 * 101 + 2;
            else
                Result = 0;
        }
        finally
        {
            if (Masks != null)
                SBUtils.freeAndNil(new Object[] { Masks });
        }
        if (Result == 0 && Eval != null)
        {
            int i;
            i = 0;
            // Re-reads getCount on each pass because rejected items are removed in place; i
            // advances only when an item is kept, since removal shifts the next item into slot i.
            while (Entries.getCount() > i)
            {
                TElVFSEntryInformation nextItem;
                nextItem = Entries.getItem(i);
                Eval.getVariables().clear();
                // Variables are cleared and rebuilt for every entry; creation and modification
                // times are converted from local time to UTC before the expression sees them.
                Eval.getVariables().add("CurrentTime", (TObject) (Object) SBUtils.utcNow());
                Eval.getVariables().add("FileName", (TObject) (Object) nextItem.getName());
                Eval.getVariables().add("FileSize", (TObject) (Object) Long.valueOf(nextItem.getSize()));
                Eval.getVariables().add("FileCTime", (TObject) (Object) SBUtils.localTimeToUTCTime(nextItem.getDateCreated()));
                Eval.getVariables().add("FileMTime", (TObject) (Object) SBUtils.localTimeToUTCTime(nextItem.getDateModified()));
                // The expression result is cast to Boolean, so an expression yielding any other
                // type throws ClassCastException here.
                if (!((Boolean) Eval.getResultValue()))
                    Entries.remove(i);
                else
                    i++;
            }
        }
        SBUtils.freeAndNil(new Object[] { Eval });
        SBUtils.releaseString(new String[] { ExprExpr });
        return Result;
    }

    public abstract boolean directoryExists(String DirectoryName);
    public abstract int directoryMake(String DirectoryName);
    public abstract int directoryRemove(String DirectoryName);
    public abstract TSBInteger deleteFileTag(String FileName, String Tag);
    public abstract TSBInteger readFileTag(String FileName, String Tag, TSBString Data);
    public abstract TSBInteger writeFileTag(String FileName, String Tag, String Data);
    /**
     * Copies the three timestamps into Result only when getEntryInformation returns 0; on any
     * other code Result is left untouched and that code is returned.
     */
    public int fileGetTimes(String FileName, TElVFSFileTimes Result)
    {
        int Result1;
        TElVFSEntryInformation EIS;
        EIS = new TElVFSEntryInformation();
        try
        {
            Result1 = getEntryInformation(FileName, EIS);
            if (Result1 == 0)
            {
                Result.CreationTime = EIS.getDateCreated();
                Result.ModificationTime = EIS.getDateModified();
                Result.LastAccessTime = EIS.getDateAccessed();
            }
        }
        finally
        {
            SBUtils.freeAndNil(new Object[] { EIS });
        }
        return Result1;
    }

    /**
     * Fills a temporary entry with the three times and hands it to setEntryInformation with flags
     * 14; the entry is freed whatever happens.
     */
    public int fileSetTimes(String FileName, Date CreationTime, Date ModificationTime, Date LastAccessTime)
    {
        int Result;
        TElVFSEntryInformation EIS;
        EIS = new TElVFSEntryInformation();
        try
        {
            EIS.setDateCreated(CreationTime);
            EIS.setDateModified(ModificationTime);
            EIS.setDateAccessed(LastAccessTime);
            Result = setEntryInformation(FileName, EIS, 14);
        }
        finally
        {
            SBUtils.freeAndNil(new Object[] { EIS });
        }
        return Result;
    }

    /**
     * Base version fills nothing and reports 0; fileGetTimes and fileSetTimes rely on subclasses
     * overriding this and setEntryInformation.
     */
    public int getEntryInformation(String FileName, TElVFSEntryInformation Result)
    {
        return 0;
    }

    public int setEntryInformation(String FileName, TElVFSEntryInformation VFSEntry, int Flags)
    {
        return 0;
    }

    protected abstract boolean collectDirectoryEntries(String BasePath, String FullPath, String ShortPath, TElStringList Masks, boolean Recursive, ArrayList VFSEntries);

    public String getBasePath()
    {
        return FBasePath;
    }

    /**
     * Strips one trailing separator of either kind: "/data/" becomes "/data", "/" becomes "", and
     * "/data//" keeps one slash as "/data/". A null or empty value stores "".
     */
    public final void setBasePath(String Value)
    {
        if ((Value == null ? 0 : Value.length()) == 0)
            FBasePath = "";
        else
        if (((Value)).charAt((Value == null ? 0 : Value.length()) - 1) == FPathSeparator || FPathSeparator2 != 0 && ((Value)).charAt((Value == null ? 0 : Value.length()) - 1) == FPathSeparator2)
        {
            FBasePath = SBStrUtils.stringSubstring(Value, 1, (Value == null ? 0 : Value.length()) - 1);
        }
        else
            FBasePath = Value;
    }

    /**
     * Passes true for isRelativeToCurrentFolder only when a base path is set, so '..' in Path
     * cannot climb above the base; with no base every entry may be removed.
     */
    protected String adjustPath(String Path)
    {
        String Result;
        Result = joinPaths(getBasePath(), Path, (getBasePath() == null ? 0 : getBasePath().length()) > 0);
        return Result;
    }

    // Shared frame of the joinPaths helpers
    static final class NestedVars
    {
    }

    /**
     * Tokens are added to target after whatever it already holds, which joinPaths relies on to put
     * relPath's entries after basePath's.
     */
    public static final void joinPathsSplit(final NestedVars nestedVars, TElStringTokenizer tokenizer, String path, TElStringList target)
    {
        tokenizer.setSourceString(path);
        tokenizer.getAll(target);
    }

    /**
     * Returns the index of the first "." or ".." entry, or -1 when there is none; dirKind is 0 for
     * "." (also when nothing is found) and 1 for "..".
     */
    public static final int joinPathsNextSpecialDir(final NestedVars nestedVars, TElStringList entries, int[] dirKind)
    {
        int Result;
        Result = -1;
        dirKind[0] = 0;
        int __tmp1 = entries.getCount() - 1;
        int i = 0;
        if (i <= __tmp1)
        do
        {
            if (system.fpc_unicodestr_compare_equal(entries.getString(i), ".") == 0)
            {
                dirKind[0] = 0;
                Result = i;
                break;
            }
            else
            if (system.fpc_unicodestr_compare_equal(entries.getString(i), "..") == 0)
            {
                dirKind[0] = 1;
                Result = i;
                break;
            }
            i++;
        }
        while (!(i > __tmp1));
        return Result;
    }

    /**
     * True only for exactly two characters, an ASCII letter in either case followed by a colon:
     * "c:" matches, "C:\" and "1:" do not.
     */
    public static final boolean joinPathsIsWindowsRoot(final NestedVars nestedVars, String item)
    {
        boolean Result;
        Result = ((item == null ? 0 : item.length()) == 2) &&
            system.upCase(((item)).charAt(0)) >= 65 &&
            system.upCase(((item)).charAt(0)) <= 90 &&
            ((item)).charAt(1) == 58;
        return Result;
    }

    /**
     * True when the string is longer than two characters and begins with two backslashes; a bare
     * "\\" of length 2 is rejected.
     */
    public static final boolean joinPathsIsUncPath(final NestedVars nestedVars, String item)
    {
        boolean Result;
        Result = false;
        if ((item == null ? 0 : item.length()) <= 2)
            return Result;
        Result = (((item)).charAt(0) == '\\') && (((item)).charAt(1) == '\\');
        return Result;
    }

    /**
     * Splits both paths into one entry list, folds "." and ".." entries, then rebuilds the path
     * with FPathSeparator. Example with base "/srv/root" and relPath "a/../../x": entries srv,
     * root, a, .., .., x with i = 2; the first ".." removes "a", the second is dropped but cannot
     * remove "root" because its index 1 is below i, giving "/srv/root/x".
     */
    protected final String joinPaths(String basePath, String relPath, boolean isRelativeToCurrentFolder)
    {
        String Result;
        int i;
        TElStringList entries;
        entries = new TElStringList();
        try
        {
            TElStringTokenizer tokenizer;
            i = 0;
            tokenizer = new TElStringTokenizer();
            try
            {
                if (FPathSeparator2 == 0)
                    tokenizer.setDelimiters(system.fpc_uchar_to_unicodestr(FPathSeparator));
                else
                    tokenizer.setDelimiters(system.fpc_uchar_to_unicodestr(FPathSeparator) + "" + system.fpc_uchar_to_unicodestr(FPathSeparator2));
                // Empty tokens are suppressed, so repeated separators such as "a//b" collapse to
                // the entries "a" and "b".
                tokenizer.setReturnEmptyTokens(false);
                tokenizer.setTrimQuotes(false);
                tokenizer.setTrimSpaces(false);
                NestedVars nestedVarsInst = new NestedVars();
                joinPathsSplit(nestedVarsInst, tokenizer, basePath, entries);
                // i marks where relPath's entries begin; entries below it are protected from
                // removal by '..' while relative resolution is on.
                i = entries.getCount();
                joinPathsSplit(nestedVarsInst, tokenizer, relPath, entries);
                if (!(isRelativeToCurrentFolder))
                    i = 0;
                // Each pass removes the first special entry found and restarts the scan, ending
                // once joinPathsNextSpecialDir returns -1.
                do
                {
                    int kind;
                    int[] parentDirIndexTmp = new int[1];
                    int parentDirIndex = joinPathsNextSpecialDir(nestedVarsInst, entries, parentDirIndexTmp);
                    kind = parentDirIndexTmp[0];
                    if (parentDirIndex >= 0)
                    {
                        entries.removeAt(parentDirIndex);
                        if (kind == 1)
                        {
                            // A ".." at index 0 has no parent, so only the ".." itself is dropped;
                            // a drive root such as "C:" is never removed as a parent.
                            parentDirIndex--;
                            if (parentDirIndex >= 0)
                            {
                                if (!(joinPathsIsWindowsRoot(nestedVarsInst, entries.getString(parentDirIndex))) && (parentDirIndex >= i))
                                    entries.removeAt(parentDirIndex);
                            }
                        }
                    }
                    else
                        break;
                }
                while (true);
                // Prefix selection: a UNC input in either argument gives two backslashes, a
                // leading drive root gives no prefix, and everything else starts with
                // FPathSeparator.
                if (joinPathsIsUncPath(nestedVarsInst, basePath) || joinPathsIsUncPath(nestedVarsInst, relPath))
                {
                    Result = "\\\\";
                }
                else
                if (entries.getCount() == 0 || !(joinPathsIsWindowsRoot(nestedVarsInst, entries.getString(0))))
                    Result = system.fpc_uchar_to_unicodestr(FPathSeparator);
                else
                    Result = "";
                int __tmp1 = entries.getCount() - 1;
                i = 0;
                if (i <= __tmp1)
                do
                {
                    // The separator is appended after every entry except the last.
                    if (entries.getCount() - 1 <= i)
                        Result += entries.getString(i);
                    else
                        Result += entries.getString(i) + system.fpc_uchar_to_unicodestr(FPathSeparator);
                    i++;
                }
                while (!(i > __tmp1));
                // A result that is only a drive root like "C:" gets a trailing separator so it
                // becomes "C:\".
                if (joinPathsIsWindowsRoot(nestedVarsInst, Result))
                    Result += system.fpc_uchar_to_unicodestr(FPathSeparator);
            }
            finally
            {
                SBUtils.freeAndNil(new Object[] { tokenizer });
            }
        }
        finally
        {
            SBUtils.freeAndNil(new Object[] { entries });
        }
        return Result;
    }

    public abstract String getFullPath(String SourcePath);
    public char getPathSeparator()
    {
        return FPathSeparator;
    }

    public void setPathSeparator(char Value)
    {
        FPathSeparator = Value;
    }

    public char getPathSeparator2()
    {
        return FPathSeparator2;
    }

    public void setPathSeparator2(char Value)
    {
        FPathSeparator2 = Value;
    }

    /**
     * Leading separator means absolute; on Windows a drive letter, colon and separator also count,
     * so "c:\x" is absolute while "c:x" and "x\y" are not.
     */
    protected boolean isAbsolutePath(String path)
    {
        boolean Result;
        String upperPath;
        Result = false;
        if ((path == null ? 0 : path.length()) == 0)
            return Result;
        if ((((path)).charAt(0) == FPathSeparator) || (FPathSeparator2 != 0 && ((path)).charAt(0) == FPathSeparator2))
        {
            Result = true;
            return Result;
        }
        upperPath = SBStrUtils.stringToUpper(SBStrUtils.stringSubstring(path, 1, 3));
        if (FIsWindows && (upperPath == null ? 0 : upperPath.length()) == 3)
            if (((upperPath)).charAt(0) >= 'A' && ((upperPath)).charAt(0) <= 'Z' && ((upperPath)).charAt(1) == ':' && (((upperPath)).charAt(2) == FPathSeparator || FPathSeparator2 != 0 && ((upperPath)).charAt(2) == FPathSeparator2))
                Result = true;
        return Result;
    }

    /**
     * Scans back to the last separator and records which of the two it was in PathSeparator.
     * "/a/b.txt" gives DirName "/a" and FileName "b.txt"; when the only separator is the first
     * character or none exists, DirName is "" and FileName is the whole path, so "/b.txt" keeps
     * its leading slash.
     */
    protected void splitPath(String path, TElVFSSplitPath outSplitPath)
    {
        int len;
        if (path == null)
            len = 0;
        else
            len = path.length();
        while ((len >= 1))
        {
            if (((path)).charAt(len - 1) == FPathSeparator 
                || (FPathSeparator2 != 0 && ((path)).charAt(len - 1) == FPathSeparator2))
            {
                outSplitPath.PathSeparator = ((path)).charAt(len - 1);
                break;
            }
            len--;
        }
        if (len < 1)
            len = 1;
        if (len != 1)
        {
            outSplitPath.DirName = SBStrUtils.stringSubstring(path, 1, len - 1);
            outSplitPath.FileName = SBStrUtils.stringSubstring(path, len + 1);
        }
        else
        {
            outSplitPath.DirName = "";
            outSplitPath.FileName = path;
        }
    }

    /**
     * Returns the recorded separator when the directory part is empty but a separator was found,
     * so "/b.txt" yields "/"; with a non-empty directory part, that part is returned as is.
     */
    public String getDirectoryName(String path)
    {
        String Result;
        TElVFSSplitPath SP;
        SP = new TElVFSSplitPath();
        splitPath(path, SP);
        if ((SP.DirName == null ? 0 : SP.DirName.length()) == 0 && SP.PathSeparator != 0)
            Result = system.fpc_uchar_to_unicodestr(SP.PathSeparator);
        else
            Result = SP.DirName;
        return Result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public boolean getCaseSensitive()
    {
        return FCaseSensitive;
    }

    public void setCaseSensitive(boolean Value)
    {
        FCaseSensitive = Value;
    }

    /**
     * Matching honours the FCaseSensitive flag set through setCaseSensitive.
     */
    public boolean nameMatchesMask(String name, String mask)
    {
        boolean Result;
        Result = SBStrUtils.filenameMatchesMask(name, mask, getCaseSensitive());
        return Result;
    }

    public TElCustomFileSystemAdapter()
    {
        super();
        FBasePath = "";
        FOpenedFiles = new ArrayList();
        FFileListLocker = new TElSharedResource();
        try
        {
            // Index below 1 means "win" was not found in the lower-cased os.name; any position
            // counts, so names like "Windows 10" select Windows mode.
            if (SBStrUtils.stringIndexOf(SBStrUtils.lowerCase(System.getProperty("os.name")), "win") < 1)
                FIsWindows = false;
            else
                FIsWindows = true;
            // Windows accepts both '\' and '/', other systems only '/', with the second separator
            // set to 0.
            if (!(FIsWindows))
            {
                setPathSeparator('/');
                setPathSeparator2((char) 0);
            }
            else
            {
                setPathSeparator('\\');
                setPathSeparator2('/');
            }
        }
        catch (java.lang.Exception e)
        {
            if (SBUtils.defaultExceptionHandler(e))
            {
                throw e;
            }
        }
    }

    /**
     * Closes every still-open handle before freeing the list and its lock, so subclasses see
     * doCloseFile for each of them.
     */
    public void Destroy()
    {
        // This loop ends only because fileClose drops each handle from FOpenedFiles through
        // releaseHandle.
        while ((FOpenedFiles.getCount() > 0))
        {
            fileClose((TObject)FOpenedFiles.getItem(FOpenedFiles.getCount() - 1));
        }
        Object[] openedFilesRef = { FOpenedFiles };
        SBUtils.freeAndNil(openedFilesRef);
        FOpenedFiles = (ArrayList) openedFilesRef[0];
        Object[] fileListLockerRef = { FFileListLocker };
        SBUtils.freeAndNil(fileListLockerRef);
        FFileListLocker = (TElSharedResource) fileListLockerRef[0];
        super.Destroy();
    }

    protected abstract int doOpenFile(String FileName, int OpenMode, TSBFileShareMode ShareMode, TElVFSOutputFileHandle Result);
    /**
     * Removes the handle from FOpenedFiles under the write lock; a null handle or one not in the
     * list is ignored.
     */
    protected void releaseHandle(TObject handle)
    {
        {
            if (handle != null)
            {
                FFileListLocker.waitToWrite();
                try
                {
                    int i;
                    i = FOpenedFiles.indexOf(handle);
                    if (i >= 0)
                    {
                        FOpenedFiles.removeAt(i);
                    }
                }
                finally
                {
                    FFileListLocker.done();
                }
            }
        }
    }

    protected String getOpenFileFailureMessage()
    {
        return FOpenFileFailureMessage;
    }

    protected abstract void doCloseFile(TObject handle);
    /**
     * Mode bit 4 skips the existence check so a file that is not there yet can be opened. When
     * doOpenFile sets a handle, the handle is recorded and the result is forced to 0 even if
     * doOpenFile returned a non-zero code; when it leaves the handle null, its code is returned
     * unchanged.
     */
    public final int fileOpen(String FileName, int OpenMode, TSBFileShareMode ShareMode, TElVFSOutputFileHandle Result)
    {
        int Result1;
        if (!(isAccessible()))
        {
            Result1 = 1024 * 102 + 88;
        }
        else
        if (!((OpenMode & 4) == 4) && !(fileExists(FileName)))
            Result1 = 1024 * 101 + 2;
        else
        {
            Result.Handle = null;
            Result1 = doOpenFile(FileName, OpenMode, ShareMode, Result);
            if (Result.Handle != null)
            {
                FFileListLocker.waitToWrite();
                try
                {
                    FOpenedFiles.add_2(Result.Handle);
                }
                finally
                {
                    FFileListLocker.done();
                }
                Result1 = 0;
            }
        }
        return Result1;
    }

    /**
     * Unregisters first, so the handle leaves FOpenedFiles even if doCloseFile throws, which keeps
     * the draining loops in closeAllFiles and Destroy from repeating.
     */
    public final void fileClose(TObject handle)
    {
        releaseHandle(handle);
        doCloseFile(handle);
    }

    public abstract long fileSeek(TObject handle, long newFileOffset, TSBFileSeekOrigin origin);
    public abstract long fileGetPosition(TObject handle);
    public abstract void fileSetSize(TObject handle, long fileSize);
    public abstract long fileGetSize(TObject handle);
    /**
     * fileCopy treats a non-zero errorCode as failure and a return of zero or less as end of data.
     */
    public abstract int fileRead(TObject handle, byte[] buffer, int offset, int length, TSBInteger errorCode);
    public abstract int fileWrite(TObject handle, byte[] buffer, int offset, int length, TSBInteger errorCode);
    /**
     * Base adapter is always accessible; fileOpen and enumDirectoryEntries refuse with 1024 * 102
     * + 88 when an override returns false.
     */
    public boolean isAccessible()
    {
        return true;
    }

    /**
     * Closes from the last recorded handle backwards; each fileClose removes that handle, so the
     * count falls until the list is empty.
     */
    public final void closeAllFiles()
    {
        while ((FOpenedFiles.getCount() > 0))
        {
            fileClose((TObject)FOpenedFiles.getItem(FOpenedFiles.getCount() - 1));
        }
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
