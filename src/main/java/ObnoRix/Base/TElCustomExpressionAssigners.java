/*
 * Parses a text into a list of assigners, one per statement, and runs them in list order. setText
 * clears the old list, then loops: it skips whitespace, stops at end of input, and otherwise lets
 * a fresh assigner consume text from the shared position. execute then calls each assigner in
 * turn. The TreatEmptyAsFalse flag is copied into each assigner when the text is parsed, so a
 * later change only affects the next setText. The variable and function hooks return null here;
 * the parser passes this object to each assigner.
 */
package ObnoRix.Base;

public class TElCustomExpressionAssigners extends TSBBaseObject
{
	String FText;
	ArrayList FAssigners;
	protected boolean FTreatEmptyAsFalse;

	/**
	 * Each assigner is freed and its slot nulled before the list is cleared; an empty list skips
	 * the loop.
	 */
	protected final void clean()
	{
		int _downto_4;
		_downto_4 = FAssigners.getCount() - 1;
		if (_downto_4 >= 0)
		{
			int i = -1;
			do
			{
				i++;
				((TElCustomExpressionAssigner) FAssigners.getItem(i)).Free();
				FAssigners.setItem(i, null);
			}
			while (!(_downto_4 <= i));
		}
		FAssigners.clear();
	}

	protected Object getFunctionResult(String name, String args, Object[] params)
	{
		Object result = null;
		return result;
	}

	protected Object getVariableValue(String name, String idx, Object[] params)
	{
		Object result = null;
		return result;
	}

	protected void setVariableValue(String name, String idx, Object[] params, Object aValue)
	{
		
	}

	public TElCustomExpressionAssigners()
	{
		super();
		FAssigners = new ArrayList();
		FTreatEmptyAsFalse = true;
	}

	@Override
	public void Destroy()
	{
		clean();
		{
			// freeAndNil works on an array slot, so the field is read back from it.
			Object[] stemp0 = {FAssigners};
			SBUtils.freeAndNil(stemp0);
			FAssigners = (ArrayList)stemp0[0];
		}
		super.Destroy();
	}

	public final void execute() throws ClassNotFoundException
	{
		int _downto_4;
		_downto_4 = FAssigners.getCount() - 1;
		if (_downto_4 >= 0)
		{
			int i = -1;
			do
			{
				i++;
				((TElCustomExpressionAssigner) FAssigners.getItem(i)).execute();
			}
			while (!(_downto_4 <= i));
		}
	}

	public void setText(String value)
	{
		TElCustomExpressionAssigner newAssigner;
		int pos;
		clean();
		FText = value;
		// 1-based position, advanced by reference while parsing
		pos = 1;
		while (true)
		{
			newAssigner = new TElCustomExpressionAssigner();
			int[] posRef = {pos};
			TElCustomExpressionEvaluator.skipSpace(value, posRef);
			pos = posRef[0];
			newAssigner.setTreatEmptyAsFalse(FTreatEmptyAsFalse);
			if (TElCustomExpressionEvaluator.eol(value, pos, SBStrUtils.EmptyString))
				break;
			int[] textPosRef = {pos};
			// The loop ends only when eol reports the end, so it depends on the assigner moving
			// the position forward.
			newAssigner.setText(this, value, textPosRef);
			pos = textPosRef[0];
			FAssigners.add_2(newAssigner);
		}
		// the last instance was never added to the list
		newAssigner.Free();
	}

	public final int getCount()
	{
		int result = 0;
		result = FAssigners.getCount();
		return result;
	}

	public String getText()
	{
		String result = SBStrUtils.EmptyString;
		result = FText;
		return result;
	}

	public boolean getTreatEmptyAsFalse()
	{
		return FTreatEmptyAsFalse;
	}

	public void setTreatEmptyAsFalse(boolean aValue)
	{
		FTreatEmptyAsFalse = aValue;
	}

	public static void fpc_init_typed_consts_helper()
	{
		
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

}
