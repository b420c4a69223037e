/*
 * Evaluates one operator node of an expression tree. getValue evaluates the left child, and also
 * the right child unless the operator is and/or, stores both in a per-call frame, and dispatches
 * on the operation ordinal to comparison, arithmetic, logical, negation or concatenation code. The
 * static helpers receive that frame and read the cached operands for null and type checks, but
 * getBoolValue and getNumbericValue call the child's getValue again, so a child may be evaluated
 * more than once per call. Conversion failures become EElExprCalcError, and getValue wraps any
 * other exception raised while dispatching in the same type. Destroy releases both children.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Unary forms (not, unary minus) read only FLeft; every other branch also uses FRight.
 */
class TElOperationExpNode extends TElCustomExpNode {
	/**
	 * getValue chooses its branch by this value's fpcOrdinal; each ordinal from 0 to 15 has a
	 * case.
	 */
	TElExprOperation FOperation;

	/**
	 * Required: getValue calls FLeft.getValue() unconditionally, so this must be set before
	 * evaluation.
	 */
	TElCustomExpNode FLeft;

	/**
	 * May be null for unary operators; then Right stays null, and and/or yield null when the left
	 * side does not decide the result.
	 */
	TElCustomExpNode FRight;

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * The node takes ownership of both children, because Destroy later frees them.
	 */
	public TElOperationExpNode(TElCustomExpressionEvaluator AOwner, int AExpPos, int AExpLength, 
			TElExprOperation AOperation, TElCustomExpNode ALeft, TElCustomExpNode ARight) {
		super(AOwner, AExpPos, AExpLength);
		FOperation = AOperation;
		FLeft = ALeft;
		FRight = ARight;
	}

	@Override
	public void Destroy() {
		// freeAndNil receives each child through a one-element array so it can replace the
		// reference, and the field is reassigned from that slot; both children are released before
		// the base class is destroyed.
		Object[] left_ = {FLeft};
		SBUtils.freeAndNil(left_);
		FLeft = (TElCustomExpNode)left_[0];
		Object[] right_ = {FRight};
		SBUtils.freeAndNil(right_);
		FRight = (TElCustomExpNode)right_[0];
		super.Destroy();
	}

	/**
	 * Null and any String accepted by SBStrUtils.stringIsEmpty count as empty; numbers, including
	 * zero, and false never do.
	 */
	public static final boolean $getValue$1102$isEmpty(OperationExpNodeGetValueFrame frame, Object Self) {
		return ($getValue$1102$isNull(frame, Self) || ((Self instanceof String) && (SBStrUtils.stringIsEmpty((String)(Self)))));
	}

	public static final boolean $getValue$1102$isBoolean(OperationExpNodeGetValueFrame frame, Object Self) {
		return ((Self != null) && (Self instanceof Boolean));
	}

	/**
	 * Unchecked cast: a non-Boolean raises ClassCastException and null fails on unboxing; callers
	 * turn both into EElExprCalcError or into a false comparison.
	 */
	public static final boolean $getValue$1102$getBool(OperationExpNodeGetValueFrame frame, Object Self) {
		return (Boolean)(Self);
	}

	public static final Object $getValue$1102$setBoolValue(OperationExpNodeGetValueFrame frame, boolean AValue) {
		return AValue;
	}

	/**
	 * Evaluates Node again instead of using the cached frame operand. With the evaluator's
	 * FTreatEmptyAsFalse set, null or an empty string becomes false; otherwise null passes through
	 * as null, and any non-Boolean, such as a number or an empty string, fails the cast. For
	 * example, with the flag off an empty string operand raises EElExprCalcError quoting Node's
	 * expression.
	 */
	public static final Object $getValue$1102$getBoolValue(OperationExpNodeGetValueFrame frame, TElCustomExpNode Node) {
		try {
			Object result = Node.getValue();
			if ((frame.$self.FEvaluator.FTreatEmptyAsFalse && ($getValue$1102$isEmpty(frame, result)))) {
				result = false;
			}

			if (! $getValue$1102$isNull(frame, result)) {
				result = $getValue$1102$setBoolValue(frame, $getValue$1102$getBool(frame, result));
			}

			return result;
		}
		catch (java.lang.ClassNotFoundException e1) {
			// Both catch clauses build the same message, so every exception from evaluating Node
			// or from the cast is rewrapped here, including an EElExprCalcError raised by Node
			// itself.
			throw new EElExprCalcError("Error during convertion of the result of evaluating the \"%s\" expression to boolean: %s", 
					Node.getExpression(), e1.getMessage());
		}
		catch (java.lang.Exception e2) {
			throw new EElExprCalcError("Error during convertion of the result of evaluating the \"%s\" expression to boolean: %s", 
					Node.getExpression(), e2.getMessage());
		}
	}

	public static final boolean $getValue$1102$isString(OperationExpNodeGetValueFrame frame, Object Self) {
		return ((Self != null) && (Self instanceof String));
	}

	public static final Object $getValue$1102$setStringValue(OperationExpNodeGetValueFrame frame, String Value) {
		return Value;
	}

	/**
	 * Null becomes the empty string and anything else goes through String.valueOf, so Integer 10
	 * and String "10" give the same text.
	 */
	public static final String $getValue$1102$getStringValue(OperationExpNodeGetValueFrame frame, Object Self) {
		return (!$getValue$1102$isNull(frame, Self) ? String.valueOf(Self) : "");
	}

	/**
	 * Evaluates Node again. Null counts as 0.0 and a Boolean as 1.0 or 0.0; any other value must
	 * be a Number, so a String such as "5" fails the cast and raises EElExprCalcError.
	 */
	public static final double $getValue$1102$getNumbericValue(OperationExpNodeGetValueFrame frame, TElCustomExpNode Node) {
		try {
			Object result = Node.getValue();
			if ($getValue$1102$isNull(frame, result)) {
				return 0.0;
			}
			else {
				if (! $getValue$1102$isBoolean(frame, result)) {
					return ((Number)(result)).doubleValue();
				}
				else {
					return ($getValue$1102$getBool(frame, result) ? 1.0 : 0.0);
				}
			}

		}
		catch (java.lang.ClassNotFoundException e1) {
			throw new EElExprCalcError("During conversion result of expression \"%s\" to numberic value occurred an error: %s", 
					Node.getExpression(), e1.getMessage());
		}
		catch (java.lang.Exception e2) {
			throw new EElExprCalcError("During conversion result of expression \"%s\" to numberic value occurred an error: %s", 
					Node.getExpression(), e2.getMessage());
		}
	}

	/**
	 * Results are boxed as Double, so even the integer remainder comes back as a Double.
	 */
	public static final Object $getValue$1102$setNumbericValue(OperationExpNodeGetValueFrame frame, double Value) {
		return Value;
	}

	public static final boolean $getValue$1102$isNull(OperationExpNodeGetValueFrame frame, Object Self) {
		return Self == null;
	}

	/**
	 * Rounds with system.fpc_round_real, so the remainder operation works on rounded whole values.
	 */
	public static final long $getValue$1102$toInt64(OperationExpNodeGetValueFrame frame, double Self) {
		return system.fpc_round_real(Self);
	}

	/**
	 * If neither cached operand is Boolean, a null on either side makes the comparison null. If at
	 * least one is Boolean, both children are evaluated again through getBoolValue and the frame
	 * operands are replaced, so the other side must convert to Boolean too. Any exception goes to
	 * SBUtils.defaultExceptionHandler: it is rethrown when the handler returns true, otherwise the
	 * comparison yields false.
	 */
	public static final Object $getValue$1102$boolBinaryOperation(OperationExpNodeGetValueFrame frame) {
		Object result = null;
		try {
			if (! (($getValue$1102$isBoolean(frame, frame.Left) || $getValue$1102$isBoolean(frame, frame.Right)))) {
				if ((($getValue$1102$isNull(frame, frame.Left)) || ($getValue$1102$isNull(frame, frame.Right)))) {
					return result;
				}

			}
			else {
				frame.Left = $getValue$1102$getBoolValue(frame, frame.$self.FLeft);
				frame.Right = $getValue$1102$getBoolValue(frame, frame.$self.FRight);
			}

			// Equality compares string forms, not typed values: Integer 10 equals String "10", but
			// Integer 1 and Double 1.0 differ because their texts are "1" and "1.0".
			switch (frame.$self.FOperation.fpcOrdinal()) {
				case 0: { // equal
					result = $getValue$1102$setBoolValue(frame, (system.fpc_unicodestr_compare_equal(
							$getValue$1102$getStringValue(frame, frame.Left), $getValue$1102$getStringValue(frame, frame.Right)) == 0));
					break;
				}
				case 1: { // not equal
					result = $getValue$1102$setBoolValue(frame, (system.fpc_unicodestr_compare_equal(
							$getValue$1102$getStringValue(frame, frame.Left), $getValue$1102$getStringValue(frame, frame.Right)) != 0));
					break;
				}
				case 5: { // less
					// Two strings compare lexically with fpc_unicodestr_compare. Otherwise a null
					// or empty side gives false, and both children are evaluated again as numbers
					// with the operands written reversed (Right > Left means Left < Right); a
					// string against a number fails the numeric cast and ends in the catch below.
					if (! (($getValue$1102$isString(frame, frame.Left) && $getValue$1102$isString(frame, frame.Right)))) {
						if (($getValue$1102$isEmpty(frame, frame.Left) || $getValue$1102$isEmpty(frame, frame.Right))) {
							result = $getValue$1102$setBoolValue(frame, false);
						}
						else {
							result = $getValue$1102$setBoolValue(frame, ($getValue$1102$getNumbericValue(frame, frame.$self.FRight)
									> $getValue$1102$getNumbericValue(frame, frame.$self.FLeft)));
						}

					}
					else {
						result = $getValue$1102$setBoolValue(frame, (system.fpc_unicodestr_compare(
								$getValue$1102$getStringValue(frame, frame.Left), $getValue$1102$getStringValue(frame, frame.Right)) < 0));
					}

					break;
				}
				case 4: { // greater
					// Same scheme as less; Right < Left means Left > Right.
					if (! (($getValue$1102$isString(frame, frame.Left) && $getValue$1102$isString(frame, frame.Right)))) {
						if (($getValue$1102$isEmpty(frame, frame.Left) || $getValue$1102$isEmpty(frame, frame.Right))) {
							result = $getValue$1102$setBoolValue(frame, false);
						}
						else {
							result = $getValue$1102$setBoolValue(frame, ($getValue$1102$getNumbericValue(frame, frame.$self.FRight)
									< $getValue$1102$getNumbericValue(frame, frame.$self.FLeft)));
						}

					}
					else {
						result = $getValue$1102$setBoolValue(frame, (system.fpc_unicodestr_compare(
								$getValue$1102$getStringValue(frame, frame.Left), $getValue$1102$getStringValue(frame, frame.Right)) > 0));
					}

					break;
				}
				case 3: { // less or equal
					// Same scheme; Right >= Left means Left <= Right.
					if (! (($getValue$1102$isString(frame, frame.Left) && $getValue$1102$isString(frame, frame.Right)))) {
						if (($getValue$1102$isEmpty(frame, frame.Left) || $getValue$1102$isEmpty(frame, frame.Right))) {
							result = $getValue$1102$setBoolValue(frame, false);
						}
						else {
							result = $getValue$1102$setBoolValue(frame, ($getValue$1102$getNumbericValue(frame, frame.$self.FRight)
									>= $getValue$1102$getNumbericValue(frame, frame.$self.FLeft)));
						}

					}
					else {
						result = $getValue$1102$setBoolValue(frame, (system.fpc_unicodestr_compare(
								$getValue$1102$getStringValue(frame, frame.Left), $getValue$1102$getStringValue(frame, frame.Right)) <= 0));
					}

					break;
				}
				case 2: { // greater or equal
					// Same scheme; Right <= Left means Left >= Right.
					if (! (($getValue$1102$isString(frame, frame.Left) && $getValue$1102$isString(frame, frame.Right)))) {
						if (($getValue$1102$isEmpty(frame, frame.Left) || $getValue$1102$isEmpty(frame, frame.Right))) {
							result = $getValue$1102$setBoolValue(frame, false);
						}
						else {
							result = $getValue$1102$setBoolValue(frame, ($getValue$1102$getNumbericValue(frame, frame.$self.FRight)
									<= $getValue$1102$getNumbericValue(frame, frame.$self.FLeft)));
						}

					}
					else {
						result = $getValue$1102$setBoolValue(frame, (system.fpc_unicodestr_compare(
								$getValue$1102$getStringValue(frame, frame.Left), $getValue$1102$getStringValue(frame, frame.Right)) >= 0));
					}

					break;
				}
			}
		}
		catch (java.lang.Exception e) {
			// The handler decides whether the error propagates; when it does not, the comparison
			// is false rather than null.
			if (SBUtils.defaultExceptionHandler(e)) {
				throw e;
			}

			result = $getValue$1102$setBoolValue(frame, false);
		}

		return result;
	}

	/**
	 * Returns null when either cached operand is null. Otherwise both children are evaluated again
	 * as numbers, Right before Left in every case, so Booleans count as 1.0 or 0.0 and strings
	 * fail the cast. Division by zero follows double rules and gives an infinity or NaN, not an
	 * exception.
	 */
	public static final Object $getValue$1102$mathBinaryOperation(OperationExpNodeGetValueFrame frame) {
		Object result = null;
		if ((frame.Left != null) && (frame.Right != null)) {
			switch (frame.$self.FOperation.fpcOrdinal()) {
				case 11: { // subtraction
					double right = $getValue$1102$getNumbericValue(frame, frame.$self.FRight);
					result = $getValue$1102$setNumbericValue(frame, ($getValue$1102$getNumbericValue(frame, frame.$self.FLeft) - right));
					break;
				}
				case 12: { // multiplication
					result = $getValue$1102$setNumbericValue(frame, ($getValue$1102$getNumbericValue(frame, frame.$self.FRight)
							* $getValue$1102$getNumbericValue(frame, frame.$self.FLeft)));
					break;
				}
				case 13: { // division
					double divisor = $getValue$1102$getNumbericValue(frame, frame.$self.FRight);
					result = $getValue$1102$setNumbericValue(frame, ($getValue$1102$getNumbericValue(frame, frame.$self.FLeft) / divisor));
					break;
				}
				case 14: { // integer remainder
					// Both sides are rounded to long first, so 7.6 % 2.4 becomes 8 % 2 and gives
					// 0.0. A right side that rounds to 0 throws ArithmeticException, which
					// getValue wraps in EElExprCalcError.
					result = $getValue$1102$setNumbericValue(frame, ($getValue$1102$toInt64(frame, $getValue$1102$getNumbericValue(frame, frame.$self.FLeft))
							% $getValue$1102$toInt64(frame, $getValue$1102$getNumbericValue(frame, frame.$self.FRight))));
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Each call builds its own frame, so evaluating child nodes, which run their own getValue,
	 * does not overwrite this node's operands.
	 */
	@Override
	public Object getValue() throws ClassNotFoundException {
		OperationExpNodeGetValueFrame frame = new OperationExpNodeGetValueFrame();
		frame.$self = this;
		Object result = null;
		// This runs before the try block, so an error in the left or right child propagates
		// without this node's wrapping.
		frame.Left = frame.$self.FLeft.getValue();
		// "and" (7) and "or" (8) evaluate their right operand only when needed
		if (frame.$self.FRight != null && frame.$self.FOperation.fpcOrdinal() != 7 && frame.$self.FOperation.fpcOrdinal() != 8) {
			frame.Right = frame.$self.FRight.getValue();
		}
		else {
			// Unary operators and and/or leave Right null; the comparison, arithmetic and
			// concatenation branches depend on it being evaluated here.
			frame.Right = null;
		}

		try {
			switch (frame.$self.FOperation.fpcOrdinal()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5: { // comparisons
					result = $getValue$1102$boolBinaryOperation(frame);
					break;
				}
				case 11:
				case 12:
				case 13:
				case 14: { // arithmetic
					result = $getValue$1102$mathBinaryOperation(frame);
					break;
				}
				case 6: { // not
					// The left child is evaluated again through getBoolValue; a null left value
					// with FTreatEmptyAsFalse off fails on unboxing and is reported as
					// EElExprCalcError.
					result = $getValue$1102$setBoolValue(frame, !(($getValue$1102$getBool(frame, $getValue$1102$getBoolValue(frame, frame.$self.FLeft)))));
					break;
				}
				case 9: { // unary minus
					// Negates the numeric form, so true gives -1.0 and Integer 5 gives -5.0 as a
					// Double.
					result = (($getValue$1102$isNull(frame, frame.Left)) ? null : $getValue$1102$setNumbericValue(frame, -($getValue$1102$getNumbericValue(frame, frame.$self.FLeft))));
					break;
				}
				case 7: { // and
					// Short-circuits: false on the left returns false without touching FRight.
					// Otherwise the result is the right side's Boolean, or null if that side is
					// null or there is no right child.
					if (! $getValue$1102$getBool(frame, $getValue$1102$getBoolValue(frame, frame.$self.FLeft))) {
						result = $getValue$1102$setBoolValue(frame, false);
					}
					else {
						result = ((frame.$self.FRight == null) ? null : $getValue$1102$getBoolValue(frame, frame.$self.FRight));
					}

					break;
				}
				case 8: { // or
					// Mirror of and: true on the left returns true at once, otherwise the right
					// side decides.
					if ($getValue$1102$getBool(frame, $getValue$1102$getBoolValue(frame, frame.$self.FLeft))) {
						result = $getValue$1102$setBoolValue(frame, true);
					}
					else {
						result = ((frame.$self.FRight == null) ? null : $getValue$1102$getBoolValue(frame, frame.$self.FRight));
					}

					break;
				}
				case 10: { // addition, or concatenation of two strings
					// Null on either side gives null. Two strings concatenate ("ab" + "cd" is
					// "abcd"); any other pair is added numerically after both children are
					// evaluated again, so 2 + true is 3.0 while "ab" + 2 fails the numeric cast.
					if (($getValue$1102$isNull(frame, frame.Left) || $getValue$1102$isNull(frame, frame.Right))) {
						result = null;
					}
					else {
						if (($getValue$1102$isString(frame, frame.Left)) && ($getValue$1102$isString(frame, frame.Right))) {
							result = $getValue$1102$setStringValue(frame, ($getValue$1102$getStringValue(frame, frame.Left)) + ($getValue$1102$getStringValue(frame, frame.Right)));
						}
						else {
							result = $getValue$1102$setNumbericValue(frame, $getValue$1102$getNumbericValue(frame, frame.$self.FRight) + $getValue$1102$getNumbericValue(frame, frame.$self.FLeft));
						}

					}

					break;
				}
				case 15: { // string concatenation
					if (($getValue$1102$isNull(frame, frame.Left) || $getValue$1102$isNull(frame, frame.Right))) {
						result = null;
					}
					else {
						// Concatenates the string forms of any types, so 2 and 3.5 give "23.5".
						result = $getValue$1102$setStringValue(frame, ($getValue$1102$getStringValue(frame, frame.Left)) + ($getValue$1102$getStringValue(frame, frame.Right)));
					}

					break;
				}
			}
		}
		catch (java.lang.Exception e) {
			// An EElExprCalcError passes through unchanged and keeps the innermost expression in
			// its message; any other exception is wrapped with this node's expression text.
			if (! ((e instanceof EElExprCalcError))) {
				throw new EElExprCalcError("Errror during evaluation of \"%s\" expression: %s", frame.$self.getExpression(), e.getMessage());
			}
			else {
				throw e;
			}

		}

		return result;
	}

	/**
	 * Leaves the operation and both children null; they must be supplied through the setters
	 * before getValue is called.
	 */
	public TElOperationExpNode() {
		super();
	}

	public TElOperationExpNode(TElCustomExpressionEvaluator AOwner, int AExpPos, int AExpLength) {
		super(AOwner, AExpPos, AExpLength);
	}

	public static void fpc_init_typed_consts_helper() {
	}

	public TElCustomExpNode getLeft() {
		return FLeft;
	}

	public TElExprOperation getOperation() {
		return FOperation;
	}

	public TElCustomExpNode getRight() {
		return FRight;
	}

	/**
	 * Destroy frees whatever node this field holds at that time.
	 */
	public void setLeft(TElCustomExpNode Value) {
		FLeft = Value;
	}

	public void setOperation(TElExprOperation Value) {
		FOperation = Value;
	}

	public void setRight(TElCustomExpNode Value) {
		FRight = Value;
	}

}
