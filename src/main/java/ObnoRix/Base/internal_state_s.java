package ObnoRix.Base;

import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.freepascal.rtl.TObject;

/**
 * The private state of a zlib stream: the JDK's deflater or inflater that does its work. A state
 * that no init call filled has neither.
 */
public class internal_state_s extends TObject
{
	Deflater deflater;
	Inflater inflater;
}
