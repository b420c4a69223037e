/*
 * Parses a byte buffer taken from a shared ArrayList as a tree of tagged elements and pushes
 * selected parts of it back onto that same list. process pops the buffer into FSource and
 * registers one handler method per known tag path, plus a catch-all for unregistered paths. It
 * then runs a TElASN1SmartStreamProcessor over the buffer. Each handler reads the current element
 * through the TElASN1TagInfo it is given, pushes integers, byte slices or strings onto the list
 * returned by the processor's getUserData, and may update the FCount fields or FLN; process then
 * pushes those fields and a checksum over FSource and FLN. All of this is instance state reused on
 * each call, so concurrent process calls on one instance would share it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Subclass of TElSwSBaseProcessingUnit whose only override is process; the other members either
 * build instances or serve as parse callbacks for that method.
 */
class SwSProcessingUnit12 extends TElSwSBaseProcessingUnit {
   static {
      // Runs fpc_init_typed_consts_helper once when the class loads; that method has an empty
      // body, so this has no effect.
      fpc_init_typed_consts_helper();
   }

   /**
    * Plain constructor; create__fpcvirtualclassmethod__ calls it, and all per-call state is set up
    * inside process rather than here.
    */
   public SwSProcessingUnit12() {
      super();
   }

   /**
    * Sixteen counters, declared here in name order but zeroed and pushed in numeric order, FCount1
    * to FCount16, by process. FCount1, 2, 3, 9, 11, 13, 15 and 16 are incremented once per
    * matching handler call. FCount4 to 8, 10, 12 and 14 are instead assigned a constant XORed with
    * SBUtils.G_SwSID, so with G_SwSID unchanged they end the parse either at 0 or at that XOR
    * result.
    */
   protected int FCount1;
   protected int FCount10;
   protected int FCount11;
   protected int FCount12;
   protected int FCount13;
   protected int FCount14;
   protected int FCount15;
   protected int FCount16;
   protected int FCount2;
   protected int FCount3;
   protected int FCount4;
   protected int FCount5;
   protected int FCount6;
   protected int FCount7;
   protected int FCount8;
   protected int FCount9;
   /**
    * Text decoded from UTF-8 by sb_SWS_C_62270ED2, the only place it is assigned; process does not
    * reset it, so the checksum at the end uses the value from the last run of that handler, or
    * null if it has never run on this instance.
    */
   protected String FLN;
   /**
    * The buffer being parsed; handlers slice it by the content offsets the processor reports, so
    * it has to stay set for the whole processBuffer call, and process releases it only in its
    * finally block.
    */
   protected byte[] FSource;

   /**
    * Function-pointer wrapper through which create reaches create__fpcvirtualclassmethod__
    * reflectively, using the machinery of FpcBaseProcVarType.
    */
   private static final class VirtualClassMethod extends FpcBaseProcVarType {
      public VirtualClassMethod() {
      }

      /**
       * Binds the wrapper to a target object, a method name and the parameter types that identify
       * the method.
       */
      public VirtualClassMethod(Object object, String s, Class[] _params) {
         super(object, s, _params);
      }

      /**
       * Builds the wrapper from an existing TMethod value.
       */
      public VirtualClassMethod(TMethod source_procvar) {
         super(source_procvar);
      }

      /**
       * Calls the bound method with an empty argument array and casts the returned object to
       * SwSProcessingUnit12.
       */
      public final SwSProcessingUnit12 invoke() {
         return (SwSProcessingUnit12) this.invokeObjectFunc(new Object[0]);
      }

   }

   /**
    * Builds an instance through the class passed in. A wrapper bound to AClass, the name
    * create__fpcvirtualclassmethod__ and one Class parameter type is deep-copied into a fresh
    * empty wrapper, and that copy is invoked; the result is whatever the bound method returns,
    * cast to this type.
    */
   public static SwSProcessingUnit12 create(Class AClass) {
      Object method = new VirtualClassMethod();
      // The single Class.class entry matches the one parameter declared by
      // create__fpcvirtualclassmethod__.
      new VirtualClassMethod(AClass, "create__fpcvirtualclassmethod__", new Class[] {
            Class.class
      }).fpcDeepCopy(method);
      return ((VirtualClassMethod) method).invoke();
   }

   /**
    * Ignores AClass and returns a new SwSProcessingUnit12 in every case.
    */
   public static SwSProcessingUnit12 create__fpcvirtualclassmethod__(Class AClass) {
      SwSProcessingUnit12 result = null;
      result = new SwSProcessingUnit12();
      return result;
   }

   /**
    * Empty body; the static initializer calls it.
    */
   public static void fpc_init_typed_consts_helper() {

   }

   /**
    * Returns 7 when processBuffer returns a positive value, 43 when it returns zero or less, and
    * 20 when an exception escapes. Such an exception may come from a Class.forName lookup in the
    * handler registrations. inData is used as a stack. The source buffer is popped first; then
    * come the tick count, whatever the handlers push during the parse, the sixteen counters and
    * the checksum. On the exception path, any entries pushed before the failure stay in inData.
    */
   @Override
   public int process(ArrayList inData) {
      int result = 0;
      try {
         // Zeroed on every call because the increment-style handlers only add to them; values left
         // from an earlier call would otherwise be pushed again.
         FCount1 = 0;
         FCount2 = 0;
         FCount3 = 0;
         FCount4 = 0;
         FCount5 = 0;
         FCount6 = 0;
         FCount7 = 0;
         FCount8 = 0;
         FCount9 = 0;
         FCount10 = 0;
         FCount11 = 0;
         FCount12 = 0;
         FCount13 = 0;
         FCount14 = 0;
         FCount15 = 0;
         FCount16 = 0;
         // The processor is created before the inner try, so the finally block can free it even if
         // a registration or the parse throws.
         Object processorObject = new TElASN1SmartStreamProcessor();
         TElASN1SmartStreamProcessor pr = (TElASN1SmartStreamProcessor) processorObject;
         try {
            // Each registration maps a colon-separated path string to a handler method named on
            // this instance. The four parameter types match the sb_SWS_C_ method signature, and
            // the last is given by its JVM array class name, "[L...;", because handlers return
            // their decision through a one-element TSBASN1TagPathAction array. Every handler here
            // writes tpaContinue into slot 0. Most later paths repeat an earlier path as a prefix
            // and add one segment.
            pr.addKnownPath("48,true,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_66D65FD1", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:2,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_B3D4C140", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:4,false,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_D724C6FD", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:4,false,2,2", new TSBASN1TagPathHandler(this, "sb_SWS_C_7C0E964B", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            // Its handler pushes a value derived from the tag ID, and the two registrations
            // extending it push that element's children's contents; the UTF-8 one also fills FLN
            // for the checksum.
            pr.addKnownPath("48,true,0,0:48,true,3,3", new TSBASN1TagPathHandler(this, "sb_SWS_C_42283023", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,3,3:4,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_8041DDF1", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,3,3:12,false,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_62270ED2", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4", new TSBASN1TagPathHandler(this, "sb_SWS_C_7797F71C", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_F5C5356D", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0:48,true,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_434A4078", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            // This path and the eight registrations after it share the same five-segment prefix.
            // Their handlers push single-byte values, fallbacks or content sizes, and feed
            // FCount1, FCount2 and FCount3.
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0:48,true,0,0:48,true,0,15", new TSBASN1TagPathHandler(this, "sb_SWS_C_9958844E", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0:48,true,0,0:48,true,0,15:2,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_B38B5EE4", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0:48,true,0,0:48,true,0,15:5,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_FAC95502", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0:48,true,0,0:48,true,0,15:2,false,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_98E554F2", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0:48,true,0,0:48,true,0,15:5,false,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_510DB98C", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0:48,true,0,0:48,true,0,15:160,true,2,2", new TSBASN1TagPathHandler(this, "sb_SWS_C_2B3B7276", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            // Shares FCount2 with its parent path at the line above. If the parent handler and
            // this one each run once, FCount2 ends at 2.
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0:48,true,0,0:48,true,0,15:160,true,2,2:2,false,0,255", new TSBASN1TagPathHandler(this, "sb_SWS_C_2E2292BE", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0:48,true,0,0:48,true,0,15:161,true,2,3", new TSBASN1TagPathHandler(this, "sb_SWS_C_C4550A23", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,0,0:48,true,0,0:48,true,0,15:161,true,2,3:2,false,0,255", new TSBASN1TagPathHandler(this, "sb_SWS_C_96A76EA4", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            // Under this prefix, the last segments come in sibling pairs that differ only in their
            // first number, 4 or 5. The 4 handler pushes the element's content bytes, and the 5
            // handler pushes an empty array and sets one of FCount4 to FCount7, so a byte array is
            // pushed at that position for either sibling.
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_DBFAFB40", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1:48,true,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_76FF3CF5", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1:48,true,0,0:4,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_649D0B62", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1:48,true,0,0:5,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_5803CAA1", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1:48,true,0,0:4,false,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_70960F3E", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1:48,true,0,0:5,false,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_77451C63", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1:48,true,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_21EFE68A", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1:48,true,1,1:4,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_1BE5866C", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1:48,true,1,1:5,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_F6BF43E8", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1:48,true,1,1:4,false,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_43F7A61A", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,1,1:48,true,1,1:5,false,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_5B1844EB", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            // The 2,2 and 3,3 groups that follow have the same shape. The parent pushes a tag-ID
            // value masked with G_SwSID, a 5,false child pushes the tag ID and assigns a counter,
            // and each 48,true child shares an increment counter with its own 2,false child. For
            // example, one match of each pair leaves FCount9 at 2.
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,2,2", new TSBASN1TagPathHandler(this, "sb_SWS_C_AA6F1FC0", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,2,2:5,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_8E7EDD22", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,2,2:48,true,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_0AAD2C79", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,2,2:48,true,0,0:2,false,0,65535", new TSBASN1TagPathHandler(this, "sb_SWS_C_DBF71139", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,2,2:5,false,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_C48B0317", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,2,2:48,true,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_18A2FF2B", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,2,2:48,true,1,1:2,false,0,65535", new TSBASN1TagPathHandler(this, "sb_SWS_C_C7010713", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,3,3", new TSBASN1TagPathHandler(this, "sb_SWS_C_84E6B57C", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,3,3:5,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_CF5CC79C", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,3,3:48,true,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_E62EDE8F", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,3,3:48,true,0,0:2,false,0,65535", new TSBASN1TagPathHandler(this, "sb_SWS_C_F4FED0A6", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,3,3:5,false,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_04313B01", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,3,3:48,true,1,1", new TSBASN1TagPathHandler(this, "sb_SWS_C_85B34F1A", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,3,3:48,true,1,1:2,false,0,65535", new TSBASN1TagPathHandler(this, "sb_SWS_C_6BCFEC18", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,4,4", new TSBASN1TagPathHandler(this, "sb_SWS_C_38928606", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.addKnownPath("48,true,0,0:48,true,4,4:48,true,4,4:4,false,0,0", new TSBASN1TagPathHandler(this, "sb_SWS_C_807E8847", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            // Catch-all handler for elements whose path has no registration of its own; it pushes
            // one or two entries per such element.
            pr.setOnUnknownPath(new TSBASN1TagPathHandler(this, "sb_SWS_C_A57707EC", new Class[] {
                  TObject.class,
                  TElASN1TagPath.class,
                  TElASN1TagInfo.class,
                  Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;")
            }));
            pr.setTolerateUnknownPaths(true);
            // Taken off inData before anything is pushed, so the caller must leave the buffer as
            // the entry swSPopByteArray takes. It stays in FSource for the handlers to slice.
            FSource = SBUtils.swSPopByteArray(inData);
            // Handlers get the list back through getUserData and cast it to ArrayList, so this has
            // to be set before processBuffer runs.
            pr.setUserData(inData);
            // Pushed before the parse, so it sits below every value the handlers push.
            SBUtils.swSPushInteger(inData, SBUtils.getTickCount());
            // Parses the whole buffer from offset 0; a null FSource is passed with length 0. The
            // result r only chooses the return code below.
            int r = pr.processBuffer(FSource, 0, FSource != null ? FSource.length : 0, true);
            // The sixteen counters go on in numeric order, after all handler output, reflecting
            // their final values from this parse.
            SBUtils.swSPushInteger(inData, FCount1);
            SBUtils.swSPushInteger(inData, FCount2);
            SBUtils.swSPushInteger(inData, FCount3);
            SBUtils.swSPushInteger(inData, FCount4);
            SBUtils.swSPushInteger(inData, FCount5);
            SBUtils.swSPushInteger(inData, FCount6);
            SBUtils.swSPushInteger(inData, FCount7);
            SBUtils.swSPushInteger(inData, FCount8);
            SBUtils.swSPushInteger(inData, FCount9);
            SBUtils.swSPushInteger(inData, FCount10);
            SBUtils.swSPushInteger(inData, FCount11);
            SBUtils.swSPushInteger(inData, FCount12);
            SBUtils.swSPushInteger(inData, FCount13);
            SBUtils.swSPushInteger(inData, FCount14);
            SBUtils.swSPushInteger(inData, FCount15);
            SBUtils.swSPushInteger(inData, FCount16);
            // Computed here, before the finally block releases FSource, over the buffer and FLN as
            // it stands after this parse.
            SBUtils.swSPushByteArray(inData, SBUtils.swSCalculateInnerChecksum(FSource, FLN));
            // For example, a processBuffer result of 1 gives 7, and 0 or -1 gives 43.
            if (r > 0) {
               result = 7;
            } else {
               result = 43;
            }
         } finally {
            // freeAndNil takes its target through a one-element array; pr is then reassigned from
            // slot 0 so it holds whatever freeAndNil left there.
            Object processorRef[] = new Object[] {
                  pr
            };
            SBUtils.freeAndNil(processorRef);
            pr = (TElASN1SmartStreamProcessor) processorRef[0];
            // Same one-element-array pattern for FSource: the slot is initialized, filled with the
            // buffer and handed to releaseArray, and FSource takes back whatever that call leaves
            // in the slot.
            byte sourceRef[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(sourceRef, 0);
            sourceRef[0] = FSource;
            SBUtils.releaseArray(sourceRef);
            FSource = sourceRef[0];
         }
         // Reached after the finally block when nothing threw.
         return result;
      } catch (Exception e) {
         // Any Exception from registration, parsing or the pushes arrives here after the finally
         // block has already freed the processor; 20 replaces any result set earlier.
         result = 20;
      }
      // Only reached through the catch block above, so this always returns 20.
      return result;
   }

   /**
    * Pushes the raw tag ID and assigns FCount14 from 13328 XOR G_SwSID. A second match pushes
    * again but assigns the same value, so FCount14 records that the path was met, not how often.
    */
   protected final void sb_SWS_C_04313B01(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getTagID());
      FCount14 = 13328 ^ SBUtils.G_SwSID;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Counts matches in FCount9, which sb_SWS_C_DBF71139 also increments for the child path, so the
    * pushed FCount9 is the sum of both handlers' calls.
    */
   protected final void sb_SWS_C_0AAD2C79(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      FCount9++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Counts matches in FCount11, shared with sb_SWS_C_C7010713 for the child path.
    */
   protected final void sb_SWS_C_18A2FF2B(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      FCount11++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes a copy of the element's content: FSource from the content offset for the content size,
    * both narrowed to int for cloneArray.
    */
   protected final void sb_SWS_C_1BE5866C(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.cloneArray(FSource, (int) Info.getContentOffset(), (int) Info.getContentSize()));
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes nothing and changes no field; it only lets parsing continue.
    */
   protected final void sb_SWS_C_21EFE68A(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Adds to FCount2, which sb_SWS_C_2E2292BE also increments for the child path.
    */
   protected final void sb_SWS_C_2B3B7276(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      FCount2++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * For one byte of content, pushes that byte as 0 to 255; a stored byte of -1 becomes 255. For
    * any other content size, including zero, it pushes the header size instead. It also adds to
    * FCount2.
    */
   protected final void sb_SWS_C_2E2292BE(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      if (Info.getContentSize() != 1) {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getHeaderSize());
      } else {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (int) FSource[(int) Info.getContentOffset()] & 255 & 0xFF);
      }
      FCount2++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes tag ID XOR 39863 XOR G_SwSID. Because & binds tighter than ^, only G_SwSID is masked
    * to 32 bits, so a G_SwSID of -1 enters as 4294967295 rather than -1.
    */
   protected final void sb_SWS_C_38928606(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (long) Info.getTagID() ^ 39863 ^ (long) SBUtils.G_SwSID & 0xffffffffL);
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Same masked form as sb_SWS_C_38928606, with 33334 as the constant.
    */
   protected final void sb_SWS_C_42283023(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (long) Info.getTagID() ^ 33334 ^ (long) SBUtils.G_SwSID & 0xffffffffL);
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes nothing and changes no field; it only lets parsing continue.
    */
   protected final void sb_SWS_C_434A4078(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes a copy of the content bytes; its sibling sb_SWS_C_5B1844EB pushes an empty array
    * instead.
    */
   protected final void sb_SWS_C_43F7A61A(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.cloneArray(FSource, (int) Info.getContentOffset(), (int) Info.getContentSize()));
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes the content size itself, not the content.
    */
   protected final void sb_SWS_C_510DB98C(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getContentSize());
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes an empty byte array whatever the element holds and assigns FCount4. This fills the
    * position where the 4,false sibling, sb_SWS_C_649D0B62, pushes real content.
    */
   protected final void sb_SWS_C_5803CAA1(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.emptyArray());
      FCount4 = 12079 ^ SBUtils.G_SwSID;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes an empty byte array and assigns FCount7; it is the 5,false sibling of
    * sb_SWS_C_43F7A61A.
    */
   protected final void sb_SWS_C_5B1844EB(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.emptyArray());
      FCount7 = 55578 ^ SBUtils.G_SwSID;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Copies the content twice: one copy is pushed, and the other is decoded from UTF-8 into FLN,
    * which the checksum in process reads. A second match overwrites FLN, so only the last one
    * counts.
    */
   protected final void sb_SWS_C_62270ED2(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.cloneArray(FSource, (int) Info.getContentOffset(), (int) Info.getContentSize()));
      FLN = SBStrUtils.utf8ToStr(SBUtils.cloneArray(FSource, (int) Info.getContentOffset(), (int) Info.getContentSize()));
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes a copy of the content bytes; its sibling sb_SWS_C_5803CAA1 pushes an empty array
    * instead.
    */
   protected final void sb_SWS_C_649D0B62(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.cloneArray(FSource, (int) Info.getContentOffset(), (int) Info.getContentSize()));
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes the root element's own offset from getOffset, not its content offset.
    */
   protected final void sb_SWS_C_66D65FD1(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getOffset());
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * For one byte of content, pushes it as 0 to 255, and otherwise pushes 0, so a content byte of
    * 0 and any other content size give the same value. It also adds to FCount15, shared with
    * sb_SWS_C_85B34F1A.
    */
   protected final void sb_SWS_C_6BCFEC18(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      if (Info.getContentSize() != 1) {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), 0L);
      } else {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (int) FSource[(int) Info.getContentOffset()] & 255 & 0xFF);
      }
      FCount15++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes a copy of the content bytes; its sibling sb_SWS_C_77451C63 pushes an empty array
    * instead.
    */
   protected final void sb_SWS_C_70960F3E(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.cloneArray(FSource, (int) Info.getContentOffset(), (int) Info.getContentSize()));
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes nothing and changes no field; it only lets parsing continue.
    */
   protected final void sb_SWS_C_76FF3CF5(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes an empty byte array and assigns FCount5; it is the 5,false sibling of
    * sb_SWS_C_70960F3E.
    */
   protected final void sb_SWS_C_77451C63(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.emptyArray());
      FCount5 = 35228 ^ SBUtils.G_SwSID;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Same masked form as sb_SWS_C_38928606, with 634 as the constant.
    */
   protected final void sb_SWS_C_7797F71C(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (long) Info.getTagID() ^ 634 ^ (long) SBUtils.G_SwSID & 0xffffffffL);
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes a copy of the content bytes.
    */
   protected final void sb_SWS_C_7C0E964B(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.cloneArray(FSource, (int) Info.getContentOffset(), (int) Info.getContentSize()));
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes a copy of the content bytes.
    */
   protected final void sb_SWS_C_8041DDF1(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.cloneArray(FSource, (int) Info.getContentOffset(), (int) Info.getContentSize()));
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes a copy of the content bytes and counts it in FCount16, which no other handler touches.
    */
   protected final void sb_SWS_C_807E8847(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.cloneArray(FSource, (int) Info.getContentOffset(), (int) Info.getContentSize()));
      FCount16++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Same masked form as sb_SWS_C_38928606, with 37153 as the constant.
    */
   protected final void sb_SWS_C_84E6B57C(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (long) Info.getTagID() ^ 37153 ^ (long) SBUtils.G_SwSID & 0xffffffffL);
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Adds to FCount15, shared with the child handler sb_SWS_C_6BCFEC18.
    */
   protected final void sb_SWS_C_85B34F1A(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      FCount15++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes the raw tag ID and assigns FCount8; repeated matches give the same FCount8.
    */
   protected final void sb_SWS_C_8E7EDD22(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getTagID());
      FCount8 = 61448 ^ SBUtils.G_SwSID;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Same single-byte-or-header-size rule as sb_SWS_C_2E2292BE, but it adds to FCount3, shared
    * with sb_SWS_C_C4550A23.
    */
   protected final void sb_SWS_C_96A76EA4(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      if (Info.getContentSize() != 1) {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getHeaderSize());
      } else {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (int) FSource[(int) Info.getContentOffset()] & 255 & 0xFF);
      }
      FCount3++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * For one byte of content, pushes it as 0 to 255, and otherwise pushes 1; no counter changes.
    */
   protected final void sb_SWS_C_98E554F2(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      if (Info.getContentSize() != 1) {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), 1L);
      } else {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (int) FSource[(int) Info.getContentOffset()] & 255 & 0xFF);
      }
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Counts matches in FCount1, which no other handler touches.
    */
   protected final void sb_SWS_C_9958844E(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      FCount1++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * For an element that is not constrained, pushes two entries, the tag ID and then the size. For
    * a constrained one, it pushes only the offset, so the number of entries added varies with the
    * kind of element.
    */
   protected final void sb_SWS_C_A57707EC(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      if (!Info.getConstrained()) {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getTagID());
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getSize());
      } else {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getOffset());
      }
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Same masked form as sb_SWS_C_38928606, with 34828 as the constant.
    */
   protected final void sb_SWS_C_AA6F1FC0(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (long) Info.getTagID() ^ 34828 ^ (long) SBUtils.G_SwSID & 0xffffffffL);
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * For one byte of content, pushes it as 0 to 255, and otherwise pushes 127.
    */
   protected final void sb_SWS_C_B38B5EE4(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      if (Info.getContentSize() != 1) {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), 127L);
      } else {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (int) FSource[(int) Info.getContentOffset()] & 255 & 0xFF);
      }
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * For one byte of content, pushes it as an integer; otherwise it pushes the string from
    * saveToString. That position therefore holds either an integer or a string, depending on the
    * content size.
    */
   protected final void sb_SWS_C_B3D4C140(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      if (Info.getContentSize() != 1) {
         SBUtils.swSPushString((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.saveToString());
      } else {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (int) FSource[(int) Info.getContentOffset()] & 255 & 0xFF);
      }
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Adds to FCount3, which sb_SWS_C_96A76EA4 also increments for the child path.
    */
   protected final void sb_SWS_C_C4550A23(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      FCount3++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes the raw tag ID and assigns FCount10.
    */
   protected final void sb_SWS_C_C48B0317(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getTagID());
      FCount10 = 44663 ^ SBUtils.G_SwSID;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * For one byte of content, pushes it as 0 to 255, and otherwise pushes 0; it also adds to
    * FCount11.
    */
   protected final void sb_SWS_C_C7010713(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      if (Info.getContentSize() != 1) {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), 0L);
      } else {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (int) FSource[(int) Info.getContentOffset()] & 255 & 0xFF);
      }
      FCount11++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes the raw tag ID and assigns FCount12.
    */
   protected final void sb_SWS_C_CF5CC79C(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getTagID());
      FCount12 = 32256 ^ SBUtils.G_SwSID;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes a copy of the content bytes.
    */
   protected final void sb_SWS_C_D724C6FD(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.cloneArray(FSource, (int) Info.getContentOffset(), (int) Info.getContentSize()));
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * For one byte of content, pushes it as 0 to 255, and otherwise pushes 0; it also adds to
    * FCount9.
    */
   protected final void sb_SWS_C_DBF71139(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      if (Info.getContentSize() != 1) {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), 0L);
      } else {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (int) FSource[(int) Info.getContentOffset()] & 255 & 0xFF);
      }
      FCount9++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Same masked form as sb_SWS_C_38928606, with 35601 as the constant.
    */
   protected final void sb_SWS_C_DBFAFB40(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (long) Info.getTagID() ^ 35601 ^ (long) SBUtils.G_SwSID & 0xffffffffL);
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Adds to FCount13, which sb_SWS_C_F4FED0A6 also increments for the child path.
    */
   protected final void sb_SWS_C_E62EDE8F(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      FCount13++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * For one byte of content, pushes it as 0 to 255, and otherwise pushes 0; it also adds to
    * FCount13.
    */
   protected final void sb_SWS_C_F4FED0A6(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      if (Info.getContentSize() != 1) {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), 0L);
      } else {
         SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), (int) FSource[(int) Info.getContentOffset()] & 255 & 0xFF);
      }
      FCount13++;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes nothing and changes no field; it only lets parsing continue.
    */
   protected final void sb_SWS_C_F5C5356D(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes an empty byte array and assigns FCount6; it is the 5,false sibling of
    * sb_SWS_C_1BE5866C.
    */
   protected final void sb_SWS_C_F6BF43E8(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushByteArray((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), SBUtils.emptyArray());
      FCount6 = 12318 ^ SBUtils.G_SwSID;
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }

   /**
    * Pushes the content size itself, as sb_SWS_C_510DB98C does for its own path.
    */
   protected final void sb_SWS_C_FAC95502(TObject sender, TElASN1TagPath Path, TElASN1TagInfo Info, TSBASN1TagPathAction[] action) {
      SBUtils.swSPushInteger((ArrayList) ((TElASN1SmartStreamProcessor) sender).getUserData(), Info.getContentSize());
      action[(0) - 0] = TSBASN1TagPathAction.tpaContinue;
   }
}
