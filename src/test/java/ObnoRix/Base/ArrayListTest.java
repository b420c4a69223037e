/*
 * Clears the view over indexes 2 and 3 on both list types and checks that the later items shift
 * down to close the gap.
 */
package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Clearing a sublist view that starts after index zero, on the library's lists.
 */
public class ArrayListTest
{
	@Test
	public void clearingASublistRemovesOnlyItsItems()
	{
		ArrayList list = new ArrayList(Arrays.asList("a", "b", "c", "d", "e", "f"));
		list.subList(2, 4).clear();
		assertEquals(Arrays.asList("a", "b", "e", "f"), list);

		TElStringList strings = new TElStringList();
		for (String s : new String[] {"a", "b", "c", "d", "e", "f"})
			strings.addObject(s, s.toUpperCase());
		strings.subList(2, 4).clear();
		assertEquals(Arrays.asList("a", "b", "e", "f"), strings);
		// Each string's object moves with it: "E", paired with "e", now sits at index 2.
		assertEquals("E", strings.getObject(2));
	}
}
