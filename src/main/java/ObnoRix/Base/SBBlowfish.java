package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBBlowfish {
    static final byte N; 
    static int[] ORIG_P;
    static int[][] ORIG_S;
    
    static {
        N = (byte)16;
        ORIG_P = new int[18];
        ORIG_S = new int[4][256];
                
        system.fpc_tcon_cardinal_array_from_string("\u243f\u6a88\u85a3\u08d3\u1319\u8a2e\u0370\u7344\ua409\u3822\u299f\u31d0\u082e\ufa98\uec4e\u6c89\u4528\u21e6\u38d0\u1377\ube54\u66cf\u34e9\u0c6c\uc0ac\u29b7\uc97c\u50dd\u3f84\ud5b5\ub547\u0917\u9216\ud5d9\u8979\ufb1b", ORIG_P, 0, (18));
        system.fpc_tcon_cardinal_array_from_string("\ud131\u0ba6\u98df\ub5ac\u2ffd\u72db\ud01a\udfb7\ub8e1\uafed\u6a26\u7e96\uba7c\u9045\uf12c\u7f99\u24a1\u9947\ub391\u6cf7\u0801\uf2e2\u858e\ufc16\u6369\u20d8\u7157\u4e69\ua458\ufea3\uf493\u3d7e\u0d95\u748f\u728e\ub658\u718b\ucd58\u8215\u4aee\u7b54\ua41d\uc25a\u59b5\u9c30\ud539\u2af2\u6013\uc5d1\ub023\u2860\u85f0\uca41\u7918\ub8db\u38ef\u8e79\udcb0\u603a\u180e\u6c9e\u0e8b\ub01e\u8a3e\ud715\u77c1\ubd31\u4b27\u78af\u2fda\u5560\u5c60\ue655\u25f3\uaa55\uab94\u5748\u9862\u63e8\u1440\u55ca\u396a\u2aab\u10b6\ub4cc\u5c34\u1141\ue8ce\ua154\u86af\u7c72\ue993\ub3ee\u1411\u636f\ubc2a\u2ba9\uc55d\u7418\u31f6\uce5c\u3e16\u9b87\u931e\uafd6\uba33\u6c24\ucf5c\u7a32\u5381\u2895\u8677\u3b8f\u4898\u6b4b\ub9af\uc4bf\ue81b\u6628\u2193\u61d8\u09cc\ufb21\ua991\u487c\uac60\u5dec\u8032\uef84\u5d5d\ue985\u75b1\udc26\u2302\ueb65\u1b88\u2389\u3e81\ud396\uacc5\u0f6d\u6ff3\u83f4\u4239\u2e0b\u4482\ua484\u2004\u69c8\uf04a\u9e1f\u9b5e\u21c6\u6842\uf6e9\u6c9a\u670c\u9c61\uabd3\u88f0\u6a51\ua0d2\ud854\u2f68\u960f\ua728\uab51\u33a3\u6eef\u0b6c\u137a\u3be4\uba3b\uf050\u7efb\u2a98\ua1f1\u651d\u39af\u0176\u66ca\u593e\u8243\u0e88\u8cee\u8619\u456f\u9fb4\u7d84\ua5c3\u3b8b\u5ebe\ue06f\u75d8\u85c1\u2073\u401a\u449f\u56c1\u6aa6\u4ed3\uaa62\u363f\u7706\u1bfe\udf72\u429b\u023d\u37d0\ud724\ud00a\u1248\udb0f\uead3\u49f1\uc09b\u0753\u72c9\u8099\u1b7b\u25d4\u79d8\uf6e8\udef7\ue3fe\u501a\ub679\u4c3b\u976c\ue0bd\u04c0\u06ba\uc1a9\u4fb6\u409f\u60c4\u5e5c\u9ec2\u196a\u2463\u68fb\u6faf\u3e6c\u53b5\u1339\ub2eb\u3b52\uec6f\u6dfc\u511f\u9b30\u952c\ucc81\u4544\uaf5e\ubd09\ubee3\ud004\ude33\u4afd\u660f\u2807\u192e\u4bb3\uc0cb\ua857\u45c8\u740f\ud20b\u5f39\ub9d3\ufbdb\u5579\uc0bd\u1a60\u320a\ud6a1\u00c6\u402c\u7279\u679f\u25fe\ufb1f\ua3cc\u8ea5\ue9f8\udb32\u22f8\u3c75\u16df\ufd61\u6b15\u2f50\u1ec8\uad05\u52ab\u323d\ub5fa\ufd23\u8760\u5331\u7b48\u3e00\udf82\u9e5c\u57bb\uca6f\u8ca0\u1a87\u562e\udf17\u69db\ud542\ua8f6\u287e\uffc3\uac67\u32c6\u8c4f\u5573\u695b\u27b0\ubbca\u58c8\ue1ff\ua35d\ub8f0\u11a0\u10fa\u3d98\ufd21\u83b8\u4afc\ub56c\u2dd1\ud35b\u9a53\ue479\ub6f8\u4565\ud28e\u49bc\u4bfb\u9790\ue1dd\uf2da\ua4cb\u7e33\u62fb\u1341\ucee4\uc6e8\uef20\ucada\u3677\u4c01\ud07e\u9efe\u2bf1\u1fb4\u95db\uda4d\uae90\u9198\ueaad\u8e71\u6b93\ud5a0\ud08e\ud1d0\uafc7\u25e0\u8e3c\u5b2f\u8e75\u94b7\u8ff6\ue2fb\uf212\u2b64\u8888\ub812\u900d\uf01c\u4fad\u5ea0\u688f\uc31c\ud1cf\uf191\ub3a8\uc1ad\u2f2f\u2218\ube0e\u1777\uea75\u2dfe\u8b02\u1fa1\ue5a0\ucc0f\ub56f\u74e8\u18ac\uf3d6\uce89\ue299\ub4a8\u4fe0\ufd13\ue0b7\u7cc4\u3b81\ud2ad\ua8d9\u165f\ua266\u8095\u7705\u93cc\u7314\u211a\u1477\ue6ad\u2065\u77b5\ufa86\uc754\u42f5\ufb9d\u35cf\uebcd\uaf0c\u7b3e\u89a0\ud641\u1bd3\uae1e\u7e49\u0025\u0e2d\u2071\ub35e\u2268\u00bb\u57b8\ue0af\u2464\u369b\uf009\ub91e\u5563\u911d\u59df\ua6aa\u78c1\u4389\ud95a\u537f\u207d\u5ba2\u02e5\ub9c5\u8326\u0376\u6295\ucfa9\u11c8\u1968\u4e73\u4a41\ub347\u2dca\u7b14\ua94a\u1b51\u0052\u9a53\u2915\ud60f\u573f\ubc9b\uc6e4\u2b60\ua476\u81e6\u7400\u08ba\u6fb5\u571b\ue91f\uf296\uec6b\u2a0d\ud915\ub663\u6521\ue7b9\uf9b6\uff34\u052e\uc585\u5664\u53b0\u2d5d\ua99f\u8fa1\u08ba\u4799\u6e85\u076a", ORIG_S[0], 0, (256));
        system.fpc_tcon_cardinal_array_from_string("\u4b7a\u70e9\ub5b3\u2944\udb75\u092e\uc419\u2623\uad6e\ua6b0\u49a7\udf7d\u9cee\u60b8\u8fed\ub266\uecaa\u8c71\u699a\u17ff\u5664\u526c\uc2b1\u9ee1\u1936\u02a5\u7509\u4c29\ua059\u1340\ue418\u3a3e\u3f54\u989a\u5b42\u9d65\u6b8f\ue4d6\u99f7\u3fd6\ua1d2\u9c07\uefe8\u30f5\u4d2d\u38e6\uf025\u5dc1\u4cdd\u2086\u8470\ueb26\u6382\ue9c6\u021e\ucc5e\u0968\u6b3f\u3eba\uefc9\u3c97\u1814\u6b6a\u70a1\u687f\u3584\u52a0\ue286\ub79c\u5305\uaa50\u0737\u3e07\u841c\u7fde\uae5c\u8e7d\u44ec\u5716\uf2b8\ub03a\uda37\uf050\u0c0d\uf01c\u1f04\u0200\ub3ff\uae0c\uf51a\u3cb5\u74b2\u2583\u7a58\udc09\u21bd\ud191\u13f9\u7ca9\u2ff6\u9432\u4773\u22f5\u4701\u3ae5\ue581\u37c2\udadc\uc8b5\u7634\u9af3\udda7\ua944\u6146\u0fd0\u030e\uecc8\uc73e\ua475\u1e41\ue238\ucd99\u3bea\u0e2f\u3280\ubba1\u183e\ub331\u4e54\u8b38\u4f6d\ub908\u6f42\u0d03\uf60a\u04bf\u2cb8\u1290\u2497\u7c79\u5679\ub072\ubcaf\u89af\ude9a\u771f\ud993\u0810\ub38b\uae12\udccf\u3f2e\u5512\u721f\u2e6b\u7124\u501a\udde6\u9f84\ucd87\u7a58\u4718\u7408\uda17\ubc9f\u9abc\ue94b\u7d8c\uec7a\uec3a\udb85\u1dfa\u6309\u4366\uc464\uc3d2\uef1c\u1847\u3215\ud908\udd43\u3b37\u24c2\uba16\u12a1\u4d43\u2a65\uc451\u5094\u0002\u133a\ue4dd\u71df\uf89e\u1031\u4e55\u81ac\u77d6\u5f11\u199b\u0435\u56f1\ud7a3\uc76b\u3c11\u183b\u5924\ua509\uf28f\ue6ed\u97f1\ufbfa\u9eba\ubf2c\u1e15\u3c6e\u86e3\u4570\ueae9\u6fb1\u860e\u5e0a\u5a3e\u2ab3\u771f\ue71c\u4e3d\u06fa\u2965\udcb9\u99e7\u1d0f\u803e\u89d6\u5266\uc825\u2e4c\uc978\u9c10\ub36a\uc615\u0eba\u94e2\uea78\ua5fc\u3c53\u1e0a\u2df4\uf2f7\u4ea7\u361d\u2b3d\u1939\u260f\u19c2\u7960\u5223\ua708\uf713\u12b6\uebad\ufe6e\ueac3\u1f66\ue3bc\u4595\ua67b\uc883\ub17f\u37d1\u018c\uff28\uc332\uddef\ube6c\u5aa5\u6558\u2185\u68ab\u9802\ueece\ua50f\udb2f\u953b\u2aef\u7dad\u5b6e\u2f84\u1521\ub628\u2907\u6170\uecdd\u4775\u619f\u1510\u13cc\ua830\ueb61\ubd96\u0334\ufe1e\uaa03\u63cf\ub573\u5c90\u4c70\ua239\ud59e\u9e0b\ucbaa\ude14\ueecc\u86bc\u6062\u2ca7\u9cab\u5cab\ub2f3\u846e\u648b\u1eaf\u19bd\uf0ca\ua023\u69b9\u655a\ubb50\u4068\u5a32\u3c2a\ub4b3\u319e\ue9d5\uc021\ub8f7\u9b54\u0b19\u875f\ua099\u95f7\u997e\u623d\u7da8\uf837\u889a\u97e3\u2d77\u11ed\u935f\u1668\u1281\u0e35\u8829\uc7e6\u1fd6\u96de\udfa1\u7858\uba99\u57f5\u84a5\u1b22\u7263\u9b83\uc3ff\u1ac2\u4696\ucdb3\u0aeb\u532e\u3054\u8fd9\u48e4\u6dbc\u3128\u58eb\uf2ef\u34c6\uffea\ufe28\ued61\uee7c\u3c73\u5d4a\u14d9\ue864\ub7e3\u4210\u5d14\u203e\u13e0\u45ee\ue2b6\ua3aa\uabea\udb6c\u4f15\ufacb\u4fd0\uc742\uf442\uef6a\ubbb5\u654f\u3b1d\u41cd\u2105\ud81e\u799e\u8685\u4dc7\ue44b\u476a\u3d81\u6250\ucf62\ua1f2\u5b8d\u2646\ufc88\u83a0\uc1c7\ub6a3\u7f15\u24c3\u69cb\u7492\u4784\u8a0b\u5692\ub285\u095b\ubf00\uad19\u489d\u1462\ub174\u2382\u0e00\u5842\u8d2a\u0c55\uf5ea\u1dad\uf43e\u233f\u7061\u3372\uf092\u8d93\u7e41\ud65f\uecf1\u6c22\u3bdb\u7cde\u3759\ucbee\u7460\u4085\uf2a7\uce77\u326e\ua607\u8084\u19f8\u509e\ue8ef\ud855\u61d9\u9735\ua969\ua7aa\uc50c\u06c2\u5a04\uabfc\u800b\ucadc\u9e44\u7a2e\uc345\u3484\ufdd5\u6705\u0e1e\u9ec9\udb73\udbd3\u1055\u88cd\u675f\uda79\ue367\u4340\uc5c4\u3465\u713e\u38d8\u3d28\uf89e\uf16d\uff20\u153e\u21e7\u8fb0\u3d4a\ue6e3\u9f2b\udb83\uadf7", ORIG_S[1], 0, (256));
        system.fpc_tcon_cardinal_array_from_string("\ue93d\u5a68\u9481\u40f7\uf64c\u261c\u9469\u2934\u4115\u20f7\u7602\ud4f7\ubcf4\u6b2e\ud4a2\u0068\ud408\u2471\u3320\uf46a\u43b7\ud4b7\u5000\u61af\u1e39\uf62e\u9724\u4546\u1421\u4f74\ubf8b\u8840\u4d95\ufc1d\u96b5\u91af\u70f4\uddd3\u66a0\u2f45\ubfbc\u09ec\u03bd\u9785\u7fac\u6dd0\u31cb\u8504\u96eb\u27b3\u55fd\u3941\uda25\u47e6\uabca\u0a9a\u2850\u7825\u5304\u29f4\u0a2c\u86da\ue9b6\u6dfb\u68dc\u1462\ud748\u6900\u680e\uc0a4\u27a1\u8dee\u4f3f\ufea2\ue887\uad8c\ub58c\ue006\u7af4\ud6b6\uaace\u1e7c\ud337\u5fec\uce78\ua399\u406b\u2a42\u20fe\u9e35\ud9f3\u85b9\uee39\ud7ab\u3b12\u4e8b\u1dc9\ufaf7\u4b6d\u1856\u26a3\u6631\ueae3\u97b2\u3a6e\ufa74\udd5b\u4332\u6841\ue7f7\uca78\u20fb\ufb0a\uf54e\ud8fe\ub397\u4540\u56ac\uba48\u9527\u5553\u3a3a\u2083\u8d87\ufe6b\ua9b7\ud096\u954b\u55a8\u67bc\ua115\u9a58\ucca9\u2963\u99e1\udb33\ua62a\u4a56\u3f31\u25f9\u5ef4\u7e1c\u9029\u317c\ufdf8\ue802\u0427\u2f70\u80bb\u155c\u0528\u2ce3\u95c1\u1548\ue4c6\u6d22\u48c1\u133f\uc70f\u86dc\u07f9\uc9ee\u4104\u1f0f\u4047\u79a4\u5d88\u6e17\u325f\u51eb\ud59b\uc0d1\uf2bc\uc18f\u4111\u3564\u257b\u7834\u602a\u9c60\udff8\ue8a3\u1f63\u6c1b\u0e12\ub4c2\u02e1\u329e\uaf66\u4fd1\ucad1\u8115\u6b23\u95e0\u333e\u92e1\u3b24\u0b62\ueebe\ub922\u85b2\ua20e\ue6ba\u0d99\ude72\u0c8c\u2da2\uf728\ud012\u7845\u95b7\u94fd\u647d\u0862\ue7cc\uf5f0\u5449\ua36f\u877d\u48fa\uc39d\ufd27\uf33e\u8d1e\u0a47\u6341\u992e\uff74\u3a6f\u6eab\uf4f8\ufd37\ua812\udc60\ua1eb\uddf8\u991b\ue14c\udb6e\u6b0d\uc67b\u5510\u6d67\u2c37\u2765\ud43b\udcd0\ue804\uf129\u0dc7\ucc00\uffa3\ub539\u0f92\u690f\ued0b\u667b\u9ffb\ucedb\u7d9c\ua091\ucf0b\ud915\u5ea3\ubb13\u2f88\u515b\uad24\u7b94\u79bf\u763b\ud6eb\u3739\u2eb3\ucc11\u5979\u8026\ue297\uf42e\u312d\u6842\uada7\uc66a\u2b3b\u1275\u4ccc\u782e\uf11c\u6a12\u4237\ub792\u51e7\u06a1\ubbe6\u4bfb\u6350\u1a6b\u1018\u11ca\uedfa\u3d25\ubdd8\ue2e1\uc3c9\u4442\u1659\u0a12\u1386\ud90c\uec6e\ud5ab\uea2a\u64af\u674e\uda86\ua85f\ubebf\ue988\u64e4\uc3fe\u9dbc\u8057\uf0f7\uc086\u6078\u7bf8\u6003\u604d\ud1fd\u8346\uf638\u1fb0\u7745\uae04\ud736\ufccc\u8342\u6b33\uf01e\uab71\ub080\u4187\u3c00\u5e5f\u77a0\u57be\ubde8\uae24\u5546\u4299\ubf58\u2e61\u4e58\uf48f\uf2dd\ufda2\uf474\uef38\u8789\ubdc2\u5366\uf9c3\uc8b3\u8e74\ub475\uf255\u46fc\ud9b9\u7aeb\u2661\u8b1d\udf84\u846a\u0e79\u915f\u95e2\u466e\u598e\u20b4\u5770\u8cd5\u5591\uc902\ude4c\ub90b\uace1\ubb82\u05d0\u11a8\u6248\u7574\ua99e\ub77f\u19b6\ue0a9\udc09\u662d\u09a1\uc432\u4633\ue85a\u1f02\u09f0\ube8c\u4a99\ua025\u1d6e\ufe10\u1ab9\u3d1d\u0ba5\ua4df\ua186\uf20f\u2868\uf169\udcb7\uda83\u5739\u06fe\ua1e2\uce9b\u4fcd\u7f52\u5011\u5e01\ua706\u83fa\ua002\ub5c4\u0de6\ud027\u9af8\u8c27\u773f\u8641\uc360\u4c06\u61a8\u06b5\uf017\u7a28\uc0f5\u86e0\u0060\u58aa\u30dc\u7d62\u11e6\u9ed7\u2338\uea63\u53c2\udd94\uc2c2\u1634\ubbcb\uee56\u90bc\ub6de\uebfc\u7da1\uce59\u1d76\u6f05\ue409\u4b7c\u0188\u3972\u0a3d\u7c92\u7c24\u86e3\u725f\u724d\u9db9\u1ac1\u5bb4\ud39e\ub8fc\ued54\u5578\u08fc\ua5b5\ud83d\u7cd3\u4dad\u0fc4\u1e50\uef5e\ub161\ue6f8\ua285\u14d9\u6c51\u133c\u6fd5\uc7e7\u56e1\u4ec4\u362a\ubfce\uddc6\uc837\ud79a\u3234\u9263\u8212\u670e\ufa8e\u4060\u00e0", ORIG_S[2], 0, (256));
        system.fpc_tcon_cardinal_array_from_string("\u3a39\uce37\ud3fa\uf5cf\uabc2\u7737\u5ac5\u2d1b\u5cb0\u679e\u4fa3\u3742\ud382\u2740\u99bc\u9bbe\ud511\u8e9d\ubf0f\u7315\ud62d\u1c7e\uc700\uc47b\ub78c\u1b6b\u21a1\u9045\ub26e\ub1be\u6a36\u6eb4\u5748\uab2f\ubc94\u6e79\uc6a3\u76d2\u6549\uc2c8\u530f\uf8ee\u468d\ude7d\ud573\u0a1d\u4cd0\u4dc6\u2939\ubbdb\ua9ba\u4650\uac95\u26e8\ube5e\ue304\ua1fa\ud5f0\u6a2d\u519a\u63ef\u8ce2\u9a86\uee22\uc089\uc2b8\u4324\u2ef6\ua51e\u03aa\u9cf2\ud0a4\u83c0\u61ba\u9be9\u6a4d\u8fe5\u1550\uba64\u5bd6\u2826\ua2f9\ua73a\u3ae1\u4ba9\u9586\uef55\u62e9\uc72f\uefd3\uf752\uf7da\u3f04\u6f69\u77fa\u0a59\u80e4\ua915\u87b0\u8601\u9b09\ue6ad\u3b3e\ue593\ue990\ufd5a\u9e34\ud797\u2cf0\ub7d9\u022b\u8b51\u96d5\uac3a\u017d\ua67d\ud1cf\u3ed6\u7c7d\u2d28\u1f9f\u25cf\uadf2\ub89b\u5ad6\ub472\u5a88\uf54c\ue029\uac71\ue019\ua5e6\u47b0\uacfd\ued93\ufa9b\ue8d3\uc48d\u283b\u57cc\uf8d5\u6629\u7913\u2e28\u785f\u0191\ued75\u6055\uf796\u0e44\ue3d3\u5e8c\u1505\u6dd4\u88f4\u6dba\u03a1\u6125\u0564\uf0bd\uc3eb\u9e15\u3c90\u57a2\u9727\u1aec\ua93a\u072a\u1b3f\u6d9b\u1e63\u21f5\uf59c\u66fb\u26dc\uf319\u7533\ud928\ub155\ufdf5\u0356\u3482\u8aba\u3cbb\u2851\u7711\uc20a\ud9f8\uabcc\u5167\uccad\u925f\u4de8\u1751\u3830\udc8e\u379d\u5862\u9320\uf991\uea7a\u90c2\ufb3e\u7bce\u5121\uce64\u774f\ube32\ua8b6\ue37e\uc329\u3d46\u48de\u5369\u6413\ue680\ua2ae\u0810\udd6d\ub224\u6985\u2dfd\u0907\u2166\ub39a\u460a\u6445\uc0dd\u586c\udecf\u1c20\uc8ae\u5bbe\uf7dd\u1b58\u8d40\uccd2\u017f\u6bb4\ue3bb\udda2\u6a7e\u3a59\uff45\u3e35\u0a44\ubcb4\ucdd5\u72ea\ucea8\ufa64\u84bb\u8d66\u12ae\ubf3c\u6f47\ud29b\ue463\u542f\u5d9e\uaec2\u771b\uf64e\u6370\u740e\u0d8d\ue75b\u1357\uf872\u1671\uaf53\u7d5d\u4040\ucb08\u4eb4\ue2cc\u34d2\u466a\u0115\uaf84\ue1b0\u0428\u9598\u3a1d\u06b8\u9fb4\uce6e\ua048\u6f3f\u3b82\u3520\uab82\u011a\u1d4b\u2772\u27f8\u6115\u60b1\ue793\u3fdc\ubb3a\u792b\u3445\u25bd\ua088\u39e1\u51ce\u794b\u2f32\uc9b7\ua01f\ubac9\ue01c\uc87e\ubcc7\ud1f6\ucf01\u11c3\ua1e8\uaac7\u1a90\u8749\ud44f\ubd9a\ud0da\udecb\ud50a\uda38\u0339\uc32a\uc691\u3667\u8df9\u317c\ue0b1\u2b4f\uf79e\u59b7\u43f5\ubb3a\uf2d5\u19ff\u27d9\u459c\ubf97\u222c\u15e6\ufc2a\u0f91\ufc71\u9b94\u1525\ufae5\u9361\uceb6\u9ceb\uc2a8\u6459\u12ba\ua8d1\ub6c1\u075e\ue305\u6a0c\u10d2\u5065\ucb03\ua442\ue0ec\u6e0e\u1698\udb3b\u4c98\ua0be\u3278\ue964\u9f1f\u9532\ue0d3\u92df\ud3a0\u342b\u8971\uf21e\u1b0a\u7441\u4ba3\u348c\uc5be\u7120\uc376\u32d8\udf35\u9f8d\u9b99\u2f2e\ue60b\u6f47\u0fe3\uf11d\ue54c\uda54\u1eda\ud891\uce62\u79cf\ucd3e\u7e6f\u1618\ub166\ufd2c\u1d05\u848f\ud2c5\uf6fb\u2299\uf523\uf357\ua632\u7623\u93a8\u3531\u56cc\ucd02\uacf0\u8162\u5a75\uebb5\u6e16\u3697\u88d2\u73cc\ude96\u6292\u81b9\u49d0\u4c50\u901b\u71c6\u5614\ue6c6\uc7bd\u327a\u140a\u45e1\ud006\uc3f2\u7b9a\uc9aa\u53fd\u62a8\u0f00\ubb25\ubfe2\u35bd\ud2f6\u7112\u6905\ub204\u0222\ub6cb\ucf7c\ucd76\u9c2b\u5311\u3ec0\u1640\ue3d3\u38ab\ubd60\u2547\uadf0\uba38\u209c\uf746\uce76\u77af\ua1c5\u2075\u6060\u85cb\ufe4e\u8ae8\u8dd8\u7aaa\uf9b0\u4cf9\uaa7e\u1948\uc25c\u02fb\u8a8c\u01c3\u6ae4\ud6eb\ue1f9\u90d4\uf869\ua65c\udea0\u3f09\u252d\uc208\ue69f\ub74e\u6132\uce77\ue25b\u578f\udfe3\u3ac3\u72e6", ORIG_S[3], 0, (256));
    }
    
    public static final void encryptBlock(TSBBlowfishContext context, int[] left, int[] right)
    {
        int _left;
        int _right;
        SBUtils.intCheckB();
        // 16 Feistel rounds; F(x) = ((S0[a] + S1[b]) ^ S2[c]) + S3[d]
        _left = context.P0 ^ left[0];
        _right = right[0] ^ (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P1;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P2;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P3;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P4;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P5;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P6;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P7;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P8;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P9;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P10;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P11;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P12;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P13;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P14;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P15;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P16;
        right[0] = _left;
        left[0] = context.P17 ^ _right;
    }
        
    public static final void decryptBlock(TSBBlowfishContext context, int[] left, int[] right)
    {
        int _left;
        int _right;
        SBUtils.intCheckB();
        // same rounds as encryptBlock with the P-array applied in reverse order
        _left = context.P17 ^ left[0];
        _right = right[0] ^ (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P16;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P15;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P14;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P13;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P12;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P11;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P10;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P9;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P8;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P7;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P6;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P5;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P4;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P3;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P2;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P1;
        right[0] = _left;
        left[0] = context.P0 ^ _right;
    }
    
    static final void initializeSP(TSBBlowfishContext context)
    {
        int idx;
        idx = -1;
        do 
        {
            idx++;
            context.S0[idx] = ORIG_S[0][idx];
            context.S1[idx] = ORIG_S[1][idx];
            context.S2[idx] = ORIG_S[2][idx];
            context.S3[idx] = ORIG_S[3][idx];
        }
        while (!(idx == ((int)255)));
        context.P0 = ORIG_P[0];
        context.P1 = ORIG_P[1];
        context.P2 = ORIG_P[2];
        context.P3 = ORIG_P[3];
        context.P4 = ORIG_P[4];
        context.P5 = ORIG_P[5];
        context.P6 = ORIG_P[6];
        context.P7 = ORIG_P[7];
        context.P8 = ORIG_P[8];
        context.P9 = ORIG_P[9];
        context.P10 = ORIG_P[10];
        context.P11 = ORIG_P[11];
        context.P12 = ORIG_P[12];
        context.P13 = ORIG_P[13];
        context.P14 = ORIG_P[14];
        context.P15 = ORIG_P[15];
        context.P16 = ORIG_P[16];
        context.P17 = ORIG_P[17];
    }
    
    static final void seedKeyData(TSBBlowfishContext context, byte[] key)
    {
        int arrLen;
        int repLen;
        int idx;
        byte[] btmp = new byte[]{};
        arrLen = (int)(key != null ? key.length : 0);
        repLen = (int)(((int)arrLen + 72) - 1);
        repLen = (int)((int)repLen / arrLen);
        byte[][] data_ = new byte[1][];
        system.fpc_initialize_array_dynarr(data_, (int)(0));
        data_[0] = btmp;
        SBUtils.setLength(data_, (int)(((int)arrLen * repLen)));
        btmp = data_[0];
        idx = (int)(repLen - 1);
        if (idx >= ((int)0)) {
            int i = -1;
            do 
            {
                i++;
                //Fill the temp buffer with the duplicated key data.
                SBUtils.sbMove(key, ((int)0), btmp, (int)(((int)i * arrLen)), arrLen);
            }
            while (!(i == idx));
        }
        context.P0 = ((btmp[0] & 0xff) << 24 | (btmp[1] & 0xff) << 16 | (btmp[2] & 0xff) << 8 | (btmp[3] & 0xff)) ^ context.P0;
        context.P1 = ((btmp[4] & 0xff) << 24 | (btmp[5] & 0xff) << 16 | (btmp[6] & 0xff) << 8 | (btmp[7] & 0xff)) ^ context.P1;
        context.P2 = ((btmp[8] & 0xff) << 24 | (btmp[9] & 0xff) << 16 | (btmp[10] & 0xff) << 8 | (btmp[11] & 0xff)) ^ context.P2;
        context.P3 = ((btmp[12] & 0xff) << 24 | (btmp[13] & 0xff) << 16 | (btmp[14] & 0xff) << 8 | (btmp[15] & 0xff)) ^ context.P3;
        context.P4 = ((btmp[16] & 0xff) << 24 | (btmp[17] & 0xff) << 16 | (btmp[18] & 0xff) << 8 | (btmp[19] & 0xff)) ^ context.P4;
        context.P5 = ((btmp[20] & 0xff) << 24 | (btmp[21] & 0xff) << 16 | (btmp[22] & 0xff) << 8 | (btmp[23] & 0xff)) ^ context.P5;
        context.P6 = ((btmp[24] & 0xff) << 24 | (btmp[25] & 0xff) << 16 | (btmp[26] & 0xff) << 8 | (btmp[27] & 0xff)) ^ context.P6;
        context.P7 = ((btmp[28] & 0xff) << 24 | (btmp[29] & 0xff) << 16 | (btmp[30] & 0xff) << 8 | (btmp[31] & 0xff)) ^ context.P7;
        context.P8 = ((btmp[32] & 0xff) << 24 | (btmp[33] & 0xff) << 16 | (btmp[34] & 0xff) << 8 | (btmp[35] & 0xff)) ^ context.P8;
        context.P9 = ((btmp[36] & 0xff) << 24 | (btmp[37] & 0xff) << 16 | (btmp[38] & 0xff) << 8 | (btmp[39] & 0xff)) ^ context.P9;
        context.P10 = ((btmp[40] & 0xff) << 24 | (btmp[41] & 0xff) << 16 | (btmp[42] & 0xff) << 8 | (btmp[43] & 0xff)) ^ context.P10;
        context.P11 = ((btmp[44] & 0xff) << 24 | (btmp[45] & 0xff) << 16 | (btmp[46] & 0xff) << 8 | (btmp[47] & 0xff)) ^ context.P11;
        context.P12 = ((btmp[48] & 0xff) << 24 | (btmp[49] & 0xff) << 16 | (btmp[50] & 0xff) << 8 | (btmp[51] & 0xff)) ^ context.P12;
        context.P13 = ((btmp[52] & 0xff) << 24 | (btmp[53] & 0xff) << 16 | (btmp[54] & 0xff) << 8 | (btmp[55] & 0xff)) ^ context.P13;
        context.P14 = ((btmp[56] & 0xff) << 24 | (btmp[57] & 0xff) << 16 | (btmp[58] & 0xff) << 8 | (btmp[59] & 0xff)) ^ context.P14;
        context.P15 = ((btmp[60] & 0xff) << 24 | (btmp[61] & 0xff) << 16 | (btmp[62] & 0xff) << 8 | (btmp[63] & 0xff)) ^ context.P15;
        context.P16 = ((btmp[64] & 0xff) << 24 | (btmp[65] & 0xff) << 16 | (btmp[66] & 0xff) << 8 | (btmp[67] & 0xff)) ^ context.P16;
        context.P17 = ((btmp[68] & 0xff) << 24 | (btmp[69] & 0xff) << 16 | (btmp[70] & 0xff) << 8 | (btmp[71] & 0xff)) ^ context.P17;
    }
    
    static final void encryptSeededContext(TSBBlowfishContext context)
    {
        int[] _left;
        int[] _right;
        int idx;
        _left = new int[] {0};
        _right = new int[] {0};
        encryptBlock(context, _left, _right);
        context.P0 = _left[0];
        context.P1 = _right[0];
        encryptBlock(context, _left, _right);
        context.P2 = _left[0];
        context.P3 = _right[0];
        encryptBlock(context, _left, _right);
        context.P4 = _left[0];
        context.P5 = _right[0];
        encryptBlock(context, _left, _right);
        context.P6 = _left[0];
        context.P7 = _right[0];
        encryptBlock(context, _left, _right);
        context.P8 = _left[0];
        context.P9 = _right[0];
        encryptBlock(context, _left, _right);
        context.P10 = _left[0];
        context.P11 = _right[0];
        encryptBlock(context, _left, _right);
        context.P12 = _left[0];
        context.P13 = _right[0];
        encryptBlock(context, _left, _right);
        context.P14 = _left[0];
        context.P15 = _right[0];
        encryptBlock(context, _left, _right);
        context.P16 = _left[0];
        context.P17 = _right[0];
        idx = -1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S0[idx << 1] = _left[0];
            context.S0[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = -1;
        do 
        {
            idx += 1;
            encryptBlock(context, _left, _right);
            context.S1[idx << 1] = _left[0];
            context.S1[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = -1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S2[idx << 1] = _left[0];
            context.S2[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = -1;
        do 
        {
            idx += 1;
            encryptBlock(context, _left, _right);
            context.S3[idx << 1] = _left[0];
            context.S3[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
    }
    
    public static final void initialize(TSBBlowfishContext context, byte[] key)
    {
        SBUtils.intCheckA();
        initializeSP(context);
        seedKeyData(context,key);
        encryptSeededContext(context);
    }
    
    public static final void eksInitialize(TSBBlowfishContext context, int cost, byte[] salt, byte[] key)
    {
        SBUtils.intCheckA();
        initializeSP(context);
        seedKeyData(context,key);
        // the 16-byte salt is mixed in as four big-endian words, two per block
        int[] _left = {(salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff)};
        int[] _right = {(salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff)};
        encryptBlock(context, _left, _right);
        context.P0 = _left[0];
        context.P1 = _right[0];
        _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
        _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
        encryptBlock(context, _left, _right);
        context.P2 = _left[0];
        context.P3 = _right[0];
        _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
        _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
        encryptBlock(context, _left, _right);
        context.P4 = _left[0];
        context.P5 = _right[0];
        _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
        _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
        encryptBlock(context, _left, _right);
        context.P6 = _left[0];
        context.P7 = _right[0];
        _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
        _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
        encryptBlock(context, _left, _right);
        context.P8 = _left[0];
        context.P9 = _right[0];
        _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
        _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
        encryptBlock(context, _left, _right);
        context.P10 = _left[0];
        context.P11 = _right[0];
        _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
        _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
        encryptBlock(context, _left, _right);
        context.P12 = _left[0];
        context.P13 = _right[0];
        _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
        _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
        encryptBlock(context, _left, _right);
        context.P14 = _left[0];
        context.P15 = _right[0];
        _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
        _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
        encryptBlock(context, _left, _right);
        context.P16 = _left[0];
        context.P17 = _right[0];
        int idx = (int)-1;
        do 
        {
            idx++;
            _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
            _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
            encryptBlock(context, _left, _right);
            context.S0[idx << 2] = _left[0];
            context.S0[(idx << 2) + 1] = _right[0];
            _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
            _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
            encryptBlock(context, _left, _right);
            context.S0[(idx << 2) + 2] = _left[0];
            context.S0[(idx << 2) + 3] = _right[0];
        }
        while (!(idx == ((int)63)));
        idx = (int)-1;
        do 
        {
            idx++;
            _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
            _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
            encryptBlock(context, _left, _right);
            context.S1[idx << 2] = _left[0];
            context.S1[(idx << 2) + 1] = _right[0];
            _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
            _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
            encryptBlock(context, _left, _right);
            context.S1[(idx << 2) + 2] = _left[0];
            context.S1[(idx << 2) + 3] = _right[0];
        }
        while (!(idx == ((int)63)));
        idx = (int)-1;
        do 
        {
            idx++;
            _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
            _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
            encryptBlock(context, _left, _right);
            context.S2[idx << 2] = _left[0];
            context.S2[(idx << 2) + 1] = _right[0];
            _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
            _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
            encryptBlock(context, _left, _right);
            context.S2[(idx << 2) + 2] = _left[0];
            context.S2[(idx << 2) + 3] = _right[0];
        }
        while (!(idx == ((int)63)));
        idx = (int)-1;
        do 
        {
            idx++;
            _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
            _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
            encryptBlock(context, _left, _right);
            context.S3[idx << 2] = _left[0];
            context.S3[(idx << 2) + 1] = _right[0];
            _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
            _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
            encryptBlock(context, _left, _right);
            context.S3[(idx << 2) + 2] = _left[0];
            context.S3[(idx << 2) + 3] = _right[0];
        }
        while (!(idx == ((int)63)));
        int itCount = (int)((int)1 << (int)cost);
        if (itCount - 1 >= ((int)0)) {
            int i = (int)-1;
            do 
            {
                i++;
                seedKeyData(context,key);
                encryptSeededContext(context);
                seedKeyData(context,salt);
                encryptSeededContext(context);
            } while (!(i == ((int)itCount - 1)));
        }
    }
    
    static final int bytesToUInt32(byte[] data, int len, int[] nidx)
    {
        int result;
        int k;
        int idx;
        result = (int)(0);
        idx = (int)(nidx[0]);
        k = (int)-1;
        do 
        {
            k++;
            // wrap around to the start of the data
            if (idx >= len)
                idx = 0;
            result = (int)(result << 8 | ((int)(((int)(data[idx]) & ((int)0xff)) & ((int)0xff))));
            idx += 1;
        }
        while (!(k == ((int)3)));
        nidx[0] = (int)(idx);
        return result;
    }
    
    public static final void eksInitializeEx(TSBBlowfishContext context, byte[] salt, byte[] key)
    {
        int idx;
        int keyLen;
        int saltLen;
        int[] pos;
        int[] _left;
        int[] _right;
        initializeSP(context);
        keyLen = (int)(key != null?key.length:0);
        pos = new int[] {0};
        context.P0 = (int)(context.P0 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P1 = (int)(context.P1 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P2 = (int)(context.P2 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P3 = (int)(context.P3 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P4 = (int)(context.P4 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P5 = (int)(context.P5 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P6 = (int)(context.P6 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P7 = (int)(context.P7 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P8 = (int)(context.P8 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P9 = (int)(context.P9 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P10 = (int)(context.P10 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P11 = (int)(context.P11 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P12 = (int)(context.P12 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P13 = (int)(context.P13 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P14 = (int)(context.P14 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P15 = (int)(context.P15 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P16 = (int)(context.P16 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P17 = (int)(context.P17 ^ bytesToUInt32(key, (int)(keyLen), pos));
        _left = new int[] {0};
        _right = new int[] {0};
        saltLen = (int)(salt != null?salt.length:0);
        pos = new int[] {0};
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P0 = _left[0];
        context.P1 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P2 = _left[0];
        context.P3 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P4 = _left[0];
        context.P5 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P6 = _left[0];
        context.P7 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P8 = _left[0];
        context.P9 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P10 = _left[0];
        context.P11 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P12 = _left[0];
        context.P13 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P14 = _left[0];
        context.P15 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P16 = _left[0];
        context.P17 = _right[0];
        idx = (int)-1;
        do 
        {
            idx++;
            saltLen = (int)(salt != null?salt.length:0);
            _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            saltLen = (int)(salt != null?salt.length:0);
            _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            encryptBlock(context, _left, _right);
            context.S0[idx << 1] = _left[0];
            context.S0[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            saltLen = (int)(salt != null?salt.length:0);
            _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            saltLen = (int)(salt != null?salt.length:0);
            _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            encryptBlock(context, _left, _right);
            context.S1[idx << 1] = _left[0];
            context.S1[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            saltLen = (int)(salt != null?salt.length:0);
            _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            saltLen = (int)(salt != null?salt.length:0);
            _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            encryptBlock(context, _left, _right);
            context.S2[idx << 1] = _left[0];
            context.S2[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            saltLen = (int)(salt != null?salt.length:0);
            _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            saltLen = (int)(salt != null?salt.length:0);
            _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            encryptBlock(context, _left, _right);
            context.S3[idx << 1] = _left[0];
            context.S3[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
    }
    
    public static final void eksInitializeEx0(TSBBlowfishContext context, byte[] key)
    {
        int idx;
        int keyLen;
        int[] pos;
        int[] _left;
        int[] _right;
        keyLen = (int)(key != null?key.length:0);
        pos = new int[] {0};
        context.P0 = (int)(context.P0 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P1 = (int)(context.P1 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P2 = (int)(context.P2 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P3 = (int)(context.P3 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P4 = (int)(context.P4 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P5 = (int)(context.P5 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P6 = (int)(context.P6 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P7 = (int)(context.P7 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P8 = (int)(context.P8 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P9 = (int)(context.P9 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P10 = (int)(context.P10 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P11 = (int)(context.P11 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P12 = (int)(context.P12 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P13 = (int)(context.P13 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P14 = (int)(context.P14 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P15 = (int)(context.P15 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P16 = (int)(context.P16 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P17 = (int)(context.P17 ^ bytesToUInt32(key, (int)(keyLen), pos));
        _left = new int[] {0};
        _right = new int[] {0};
        encryptBlock(context, _left, _right);
        context.P0 = _left[0];
        context.P1 = _right[0];
        encryptBlock(context, _left, _right);
        context.P2 = _left[0];
        context.P3 = _right[0];
        encryptBlock(context, _left, _right);
        context.P4 = _left[0];
        context.P5 = _right[0];
        encryptBlock(context, _left, _right);
        context.P6 = _left[0];
        context.P7 = _right[0];
        encryptBlock(context, _left, _right);
        context.P8 = _left[0];
        context.P9 = _right[0];
        encryptBlock(context, _left, _right);
        context.P10 = _left[0];
        context.P11 = _right[0];
        encryptBlock(context, _left, _right);
        context.P12 = _left[0];
        context.P13 = _right[0];
        encryptBlock(context, _left, _right);
        context.P14 = _left[0];
        context.P15 = _right[0];
        encryptBlock(context, _left, _right);
        context.P16 = _left[0];
        context.P17 = _right[0];
        idx = (int)-1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S0[idx << 1] = _left[0];
            context.S0[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S1[idx << 1] = _left[0];
            context.S1[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S2[idx << 1] = _left[0];
            context.S2[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S3[idx << 1] = _left[0];
            context.S3[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
    }
}
