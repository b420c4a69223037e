/*
 * Holds the registration record for one charset: its name, aliases, category and description
 * strings, the TPlCharset subclass it stands for, and a creation callback. The getters and setters
 * only read and write the fields, with no checks, so any field stays null until it is set.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TPlCharsetInfo extends TObject
{

String fAliases;
String fCategory;
TCharsetCreateProc fCreateProc;
String fDescription;
/**
 * getHandle returns this as a raw Class, dropping the TPlCharset bound that setHandle enforces.
 */
Class<? extends TPlCharset> fHandle;
String fName;

static
{
  TPlCharsetInfo.fpc_init_typed_consts_helper();
}

public String getAliases() {
	return fAliases;
}

public String getCategory() {
	return fCategory;
}

public TCharsetCreateProc getCreateProc() {
	return fCreateProc;
}

public String getDescription() {
	return fDescription;
}

public Class getHandle() {
	return fHandle;
}

public String getName() {
	return fName;
}

public void setAliases(String aliases) {
	fAliases = aliases;
}

public void setCategory(String category) {
	fCategory = category;
}

public void setCreateProc(TCharsetCreateProc createProc) {
	fCreateProc = createProc;
}

public void setDescription(String description) {
	fDescription = description;
}

public void setHandle(Class<? extends TPlCharset> handle) {
	this.fHandle = handle;
}

public void setName(String name) {
	this.fName = name;
}

public static void fpc_init_typed_consts_helper()
{
}

public TPlCharsetInfo()
{
}

}
