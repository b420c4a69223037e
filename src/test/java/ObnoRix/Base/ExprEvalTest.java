/*
 * Checks that the evaluator reads the word or as a logical join, so false or true yields true.
 */
package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExprEvalTest
{
	@Test
	public void wordOrJoinsTwoConditions() throws ClassNotFoundException
	{
		TElExpressionEvaluator e = new TElExpressionEvaluator();
		e.setExpression("false or true");
		assertEquals(Boolean.TRUE, e.getResultValue());
	}
}
