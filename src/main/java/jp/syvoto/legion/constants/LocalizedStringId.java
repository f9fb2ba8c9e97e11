/*
 * Gives each localized string a fixed int id, held as public static final constants and grouped
 * under the Japanese header comments. The ids run without gaps from 0 at LS_TEST to 228 at
 * LS_TIP_PAY_FAILED, 229 in all, and no value is used twice. Nothing here turns an id into text;
 * the class only holds the numbers, so the numbers are what other code depends on, not the names.
 */
package jp.syvoto.legion.constants;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it
 * when that class is compiled; renumbering an id here without recompiling those readers leaves
 * them on the old number.
 */
public class LocalizedStringId {
    
    /**
     * Numbering starts at zero and goes up by one per field in declaration order; a new id added
     * after LS_TIP_PAY_FAILED would take 229, while one inserted in the middle means changing
     * every later literal by hand, or two names end up sharing a value.
     */
    public static final int LS_TEST             = 0;
    public static final int LS_TEST2            = 1;
    public static final int LS_MAGIC_STONE_UNIT = 2;
    public static final int LS_MAGIC_STONE_00   = 3;
    public static final int LS_GIVE_UP          = 4;
    
    /**
     * Blank lines and header comments never restart the count: 5 here follows LS_GIVE_UP at 4
     * directly.
     */
    public static final int LS_RECOVER          = 5;
    public static final int LS_MAGIC_STONE_BUY  = 6;
    public static final int LS_DATE_YEAR        = 7;
    public static final int LS_DATE_MONTH       = 8;
    public static final int LS_COST_TP          = 9;
    public static final int LS_USED_TIMES       = 10;
    public static final int LS_GVG_COMMENT      = 11;
    public static final int LS_GVG_RECOVER_COMMENT  = 12;
    /**
     * A trailing 2 in a name marks a separate id, not an index: LS_GVG_RECOVER_COMMENT2 is simply
     * 13, the next number after the unsuffixed 12.
     */
    public static final int LS_GVG_RECOVER_COMMENT2 = 13;
    
    // ユーザ通信エラー
    public static final int LS_ERROR              = 14;
    /**
     * This group holds 14 to 16 and carries straight on from 13 above.
     */
    public static final int LS_CONNECTION_ERROR   = 15;
    public static final int LS_CHECK              = 16;
    
    // BP関連
    public static final int LS_USE_BP             = 17;
    /**
     * Each plain and suffixed pair here is consecutive: LS_USE_BP2 is LS_USE_BP + 1, and
     * LS_USE_EVENT_BP2 is 20, one past 19.
     */
    public static final int LS_USE_BP2            = 18;
    public static final int LS_USE_EVENT_BP       = 19;
    public static final int LS_USE_EVENT_BP2      = 20;
    public static final int LS_RECOVERY_MENU      = 21;
    public static final int LS_TACTICS_WINDOW     = 22;
    
    // エラーウィンドウ
    public static final int LS_WARNING                    = 23;
    /**
     * The ids under this header run from 23 to 27, five in all.
     */
    public static final int LS_NOT_ENOUGH_BP              = 24;
    public static final int LS_UNIT_NOT_CHOOSED           = 25;
    public static final int LS_TUTORIAL_WARNING_MESSAGE   = 26;
    public static final int LS_TUTORIAL_WARNING_MESSAGE_SKILL  = 27;
    
    // 戦闘中のステータス表示
    public static final int LS_MSG_STATUS                 = 28;
    public static final int LS_MSG_OPTIONS                = 29;
    public static final int LS_MSG_NONE                   = 30;
    
    public static final int LS_MSG_STATUS_PARTATION       = 31;
    /**
     * The status ids from LS_MSG_STATUS_NONE at 32 to LS_MSG_STATUS_HASTE at 41 form one unbroken
     * run of ten, so LS_MSG_STATUS_NONE + k reaches each of them for k from 0 to 9; for example +
     * 5 gives 37, LS_MSG_STATUS_POISON.
     */
    public static final int LS_MSG_STATUS_NONE            = 32;
    public static final int LS_MSG_STATUS_DEAD            = 33;
    public static final int LS_MSG_STATUS_PARALYSIS       = 34;
    public static final int LS_MSG_STATUS_SLEEP           = 35;
    
    public static final int LS_MSG_STATUS_SILENCE         = 36;
    public static final int LS_MSG_STATUS_POISON          = 37;
    public static final int LS_MSG_STATUS_DARKNESS        = 38;
    public static final int LS_MSG_STATUS_BAD_RANGE       = 39;
    
    public static final int LS_MSG_STATUS_BERSERK         = 40;
    public static final int LS_MSG_STATUS_HASTE           = 41;
    
    /**
     * The fourteen skill tag ids, 42 to 55, follow a different order from the status run: tag
     * PARALYSIS is 45 and tag POISON 47, two apart, while the status ids for the same words are 34
     * and 37, three apart, so no fixed offset turns one run into the other.
     */
    public static final int LS_MSG_SKILL_TAG_CHARGE        = 42;
    public static final int LS_MSG_SKILL_TAG_CRITICAL      = 43;
    
    public static final int LS_MSG_SKILL_TAG_PURSUE        = 44;
    public static final int LS_MSG_SKILL_TAG_PARALYSIS     = 45;
    
    public static final int LS_MSG_SKILL_TAG_SILENCE       = 46;
    public static final int LS_MSG_SKILL_TAG_POISON        = 47;
    
    public static final int LS_MSG_SKILL_TAG_DARKNESS      = 48;
    public static final int LS_MSG_SKILL_TAG_SINGLE        = 49;
    
    public static final int LS_MSG_SKILL_TAG_DEATH         = 50;
    public static final int LS_MSG_SKILL_TAG_EVADE         = 51;
    
    public static final int LS_MSG_SKILL_TAG_COUNTER       = 52;
    public static final int LS_MSG_SKILL_TAG_CROSS_COUNTER = 53;
    
    public static final int LS_MSG_SKILL_TAG_ATTACK_INVALID    = 54;
    public static final int LS_MSG_SKILL_TAG_PROVOKE       = 55;
    
    // クエスト中の表示
    public static final int LS_MESSAGE_QP_ARRAY00              = 56;
    /**
     * LS_MESSAGE_QP_ARRAY00 to ARRAY10 hold 56 to 66 in order, so up to ARRAY10 the suffix equals
     * the offset from 56.
     */
    public static final int LS_MESSAGE_QP_ARRAY01              = 57;
    public static final int LS_MESSAGE_QP_ARRAY02              = 58;
    public static final int LS_MESSAGE_QP_ARRAY03              = 59;
    public static final int LS_MESSAGE_QP_ARRAY04              = 60;
    public static final int LS_MESSAGE_QP_ARRAY05              = 61;
    public static final int LS_MESSAGE_QP_ARRAY06              = 62;
    public static final int LS_MESSAGE_QP_ARRAY07              = 63;
    public static final int LS_MESSAGE_QP_ARRAY08              = 64;
    public static final int LS_MESSAGE_QP_ARRAY09              = 65;
    public static final int LS_MESSAGE_QP_ARRAY10              = 66;
    public static final int LS_MESSAGE_QP_TITLE_LOAD_ERROR     = 67;
    public static final int LS_MESSAGE_QP_TITLE_DATA_ERROR     = 68;
    /**
     * From here the suffix no longer matches the offset: 56 + 11 is 67,
     * LS_MESSAGE_QP_TITLE_LOAD_ERROR, while ARRAY11 is 69, because the two title ids take 67 and
     * 68 between ARRAY10 and ARRAY11.
     */
    public static final int LS_MESSAGE_QP_ARRAY11              = 69;
    public static final int LS_MESSAGE_QP_ARRAY12              = 70;
    public static final int LS_MESSAGE_QP_ARRAY13              = 71;
    public static final int LS_MESSAGE_QP_ARRAY14              = 72;
    /**
     * LS_MESSAGE_QP__ABORT_CLOSE at 73, LS_MESSAGE_QP_RETRY_CLOSE at 75 and
     * LS_MESSAGE_QP__CRASH_DATA at 77 each sit between two ARRAY ids, so ARRAY14 to ARRAY17 step
     * by two: 72, 74, 76, 78.
     */
    public static final int LS_MESSAGE_QP__ABORT_CLOSE         = 73;
    public static final int LS_MESSAGE_QP_ARRAY15              = 74;
    public static final int LS_MESSAGE_QP_RETRY_CLOSE          = 75;
    public static final int LS_MESSAGE_QP_ARRAY16              = 76;
    public static final int LS_MESSAGE_QP__CRASH_DATA          = 77;
    public static final int LS_MESSAGE_QP_ARRAY17              = 78;
    /**
     * From ARRAY17 at 78 through ARRAY27 at 88 the run is unbroken again, eleven ids.
     */
    public static final int LS_MESSAGE_QP_ARRAY18              = 79;
    public static final int LS_MESSAGE_QP_ARRAY19              = 80;
    public static final int LS_MESSAGE_QP_ARRAY20              = 81;
    public static final int LS_MESSAGE_QP_ARRAY21              = 82;
    public static final int LS_MESSAGE_QP_ARRAY22              = 83;
    public static final int LS_MESSAGE_QP_ARRAY23              = 84;
    public static final int LS_MESSAGE_QP_ARRAY24              = 85;
    public static final int LS_MESSAGE_QP_ARRAY25              = 86;
    public static final int LS_MESSAGE_QP_ARRAY26              = 87;
    public static final int LS_MESSAGE_QP_ARRAY27              = 88;
    /**
     * The six help ids, 89 to 94, follow straight on from ARRAY27; HELP_ARRAY00 + n gives
     * HELP_ARRAYnn for n from 0 to 5.
     */
    public static final int LS_MESSAGE_QP_HELP_ARRAY00         = 89;
    public static final int LS_MESSAGE_QP_HELP_ARRAY01         = 90;
    public static final int LS_MESSAGE_QP_HELP_ARRAY02         = 91;
    public static final int LS_MESSAGE_QP_HELP_ARRAY03         = 92;
    public static final int LS_MESSAGE_QP_HELP_ARRAY04         = 93;
    public static final int LS_MESSAGE_QP_HELP_ARRAY05         = 94;
    
    // ヘルプ関連
    public static final int LS_QUEST_TARGET_ONE                = 95;
    /**
     * The eight target ids run from 95 to 102 in one block.
     */
    public static final int LS_QUEST_TARGET_ALL                = 96;
    public static final int LS_QUEST_TARGET_SAME               = 97;
    public static final int LS_QUEST_TARGET_CUT                = 98;
    public static final int LS_QUEST_TARGET_STICK              = 99;
    public static final int LS_QUEST_TARGET_HIT                = 100;
    public static final int LS_QUEST_TARGET_SHOOT              = 101;
    public static final int LS_QUEST_TARGET_RELATED            = 102;
    
    // エラー
    public static final int LS_CONNECTION_ERROR2               = 103;
    /**
     * LS_OK at 104 sits between the two connection error ids, so LS_CONNECTION_ERROR2 and
     * LS_CONNECTION_ERROR3 are two apart, and LS_CONNECTION_ERROR at 15 is far from both.
     */
    public static final int LS_OK                              = 104;
    public static final int LS_CONNECTION_ERROR3               = 105;
    
    // ゲームプレイ中
    public static final int LS_QUEST_END                       = 106;
    public static final int LS_QUEST_END2                      = 107;
    /**
     * LS_QUEST_RESTART3 at 112 is not next to LS_QUEST_RESTART2 at 109; the two start ids at 110
     * and 111 come between them.
     */
    public static final int LS_QUEST_RESTART                   = 108;
    public static final int LS_QUEST_RESTART2                  = 109;
    public static final int LS_QUEST_START                     = 110;
    public static final int LS_QUEST_START2                    = 111;
    public static final int LS_QUEST_RESTART3                  = 112;
    public static final int LS_DATA_RECOVERED                  = 113;
    public static final int LS_CACHE_DATA_CLEARED              = 114;
    
    // 課金関連
    public static final int LS_PURCHASE_FAILED                 = 115;
    /**
     * Only two ids, 115 and 116, fall under this header.
     */
    public static final int LS_PURCHASE_CANCELED               = 116;
    
    public static final int LS_AGE_CHECK                       = 117;
    public static final int LS_AGE_CHECK2                      = 118;
    public static final int LS_BIRTHDAY_INPUT                  = 119;
    public static final int LS_BIRTHDAY_INPUT2                 = 120;
    /**
     * The suffix on LS_AGE_CHECK does not give its distance from 117: LS_AGE_CHECK3 is 121, not
     * 119, because the two birthday ids take 119 and 120.
     */
    public static final int LS_AGE_CHECK3                      = 121;
    public static final int LS_AGE_CHECK4                      = 122;
    public static final int LS_AGE_CHECK5                      = 123;
    public static final int LS_AGE_CHECK6                      = 124;
    public static final int LS_LAW                             = 125;
    /**
     * The tip ids use a three-digit suffix whose first digit marks a group, yet the values run on
     * without gaps across groups: TIPS103 is 128 and TIPS201 is 129, so no single formula turns a
     * suffix into an id. The six groups hold 3, 19, 13, 9, 11 and 8 ids, 63 in all, from 126 to
     * 188.
     */
    public static final int LS_QUEST_TIPS101                   = 126;
    public static final int LS_QUEST_TIPS102                   = 127;
    public static final int LS_QUEST_TIPS103                   = 128;
    /**
     * Within one group the last two digits minus one give the offset from that group's first tip;
     * the 2xx group starts at 129, so TIPS205 is 129 + 4 = 133.
     */
    public static final int LS_QUEST_TIPS201                   = 129;
    public static final int LS_QUEST_TIPS202                   = 130;
    public static final int LS_QUEST_TIPS203                   = 131;
    public static final int LS_QUEST_TIPS204                   = 132;
    public static final int LS_QUEST_TIPS205                   = 133;
    public static final int LS_QUEST_TIPS206                   = 134;
    public static final int LS_QUEST_TIPS207                   = 135;
    public static final int LS_QUEST_TIPS208                   = 136;
    public static final int LS_QUEST_TIPS209                   = 137;
    public static final int LS_QUEST_TIPS210                   = 138;
    public static final int LS_QUEST_TIPS211                   = 139;
    public static final int LS_QUEST_TIPS212                   = 140;
    public static final int LS_QUEST_TIPS213                   = 141;
    public static final int LS_QUEST_TIPS214                   = 142;
    public static final int LS_QUEST_TIPS215                   = 143;
    public static final int LS_QUEST_TIPS216                   = 144;
    public static final int LS_QUEST_TIPS217                   = 145;
    public static final int LS_QUEST_TIPS218                   = 146;
    public static final int LS_QUEST_TIPS219                   = 147;
    /**
     * The 3xx group holds thirteen ids, 148 to 160; TIPS305 is 148 + 4 = 152.
     */
    public static final int LS_QUEST_TIPS301                   = 148;
    public static final int LS_QUEST_TIPS302                   = 149;
    public static final int LS_QUEST_TIPS303                   = 150;
    public static final int LS_QUEST_TIPS304                   = 151;
    public static final int LS_QUEST_TIPS305                   = 152;
    public static final int LS_QUEST_TIPS306                   = 153;
    public static final int LS_QUEST_TIPS307                   = 154;
    public static final int LS_QUEST_TIPS308                   = 155;
    public static final int LS_QUEST_TIPS309                   = 156;
    public static final int LS_QUEST_TIPS310                   = 157;
    public static final int LS_QUEST_TIPS311                   = 158;
    public static final int LS_QUEST_TIPS312                   = 159;
    public static final int LS_QUEST_TIPS313                   = 160;
    /**
     * The 4xx group holds nine ids, 161 to 169.
     */
    public static final int LS_QUEST_TIPS401                   = 161;
    public static final int LS_QUEST_TIPS402                   = 162;
    public static final int LS_QUEST_TIPS403                   = 163;
    public static final int LS_QUEST_TIPS404                   = 164;
    public static final int LS_QUEST_TIPS405                   = 165;
    public static final int LS_QUEST_TIPS406                   = 166;
    public static final int LS_QUEST_TIPS407                   = 167;
    public static final int LS_QUEST_TIPS408                   = 168;
    public static final int LS_QUEST_TIPS409                   = 169;
    /**
     * The 5xx group holds eleven ids, 170 to 180.
     */
    public static final int LS_QUEST_TIPS501                   = 170;
    public static final int LS_QUEST_TIPS502                   = 171;
    public static final int LS_QUEST_TIPS503                   = 172;
    public static final int LS_QUEST_TIPS504                   = 173;
    public static final int LS_QUEST_TIPS505                   = 174;
    public static final int LS_QUEST_TIPS506                   = 175;
    public static final int LS_QUEST_TIPS507                   = 176;
    public static final int LS_QUEST_TIPS508                   = 177;
    public static final int LS_QUEST_TIPS509                   = 178;
    public static final int LS_QUEST_TIPS510                   = 179;
    public static final int LS_QUEST_TIPS511                   = 180;
    /**
     * The 6xx group holds eight ids, 181 to 188, the last tip value.
     */
    public static final int LS_QUEST_TIPS601                   = 181;
    public static final int LS_QUEST_TIPS602                   = 182;
    public static final int LS_QUEST_TIPS603                   = 183;
    public static final int LS_QUEST_TIPS604                   = 184;
    public static final int LS_QUEST_TIPS605                   = 185;
    public static final int LS_QUEST_TIPS606                   = 186;
    public static final int LS_QUEST_TIPS607                   = 187;
    public static final int LS_QUEST_TIPS608                   = 188;

    /**
     * LS_LINE_NOT_INSTALLED stands alone at 189, between the last tip at 188 and the ids at 190.
     */
    public static final int LS_LINE_NOT_INSTALLED              = 189;

    // キャンペーン関連
    public static final int LS_CAMPAIN_ALREADY_RECEIVED        = 190;
    public static final int LS_CAMPAIN_INVALID                 = 191;

    public static final int LS_CLOSE_APP                       = 192;
    public static final int LS_CLOSE_APP2                      = 193;
    /**
     * LS_YES and LS_NO sit side by side at 194 and 195, well apart from LS_OK at 104.
     */
    public static final int LS_YES                             = 194;
    public static final int LS_NO                              = 195;
    /**
     * The notification ids form two runs of seven, 1_1 to 1_7 at 196 to 202 and 2_1 to 2_7 at 203
     * to 209, so LS_LOCAL_NOTIFICATION_a_b equals 196 + (a - 1) * 7 + (b - 1); for example 2_3 is
     * 196 + 7 + 2 = 205.
     */
    public static final int LS_LOCAL_NOTIFICATION_1_1          = 196;
    public static final int LS_LOCAL_NOTIFICATION_1_2          = 197;
    public static final int LS_LOCAL_NOTIFICATION_1_3          = 198;
    public static final int LS_LOCAL_NOTIFICATION_1_4          = 199;
    public static final int LS_LOCAL_NOTIFICATION_1_5          = 200;
    public static final int LS_LOCAL_NOTIFICATION_1_6          = 201;
    public static final int LS_LOCAL_NOTIFICATION_1_7          = 202;
    public static final int LS_LOCAL_NOTIFICATION_2_1          = 203;
    public static final int LS_LOCAL_NOTIFICATION_2_2          = 204;
    public static final int LS_LOCAL_NOTIFICATION_2_3          = 205;
    public static final int LS_LOCAL_NOTIFICATION_2_4          = 206;
    public static final int LS_LOCAL_NOTIFICATION_2_5          = 207;
    public static final int LS_LOCAL_NOTIFICATION_2_6          = 208;
    public static final int LS_LOCAL_NOTIFICATION_2_7          = 209;

    /**
     * LS_TITLE holds 210 on its own.
     */
    public static final int LS_TITLE                           = 210;
    
    // ネットワークエラー
    public static final int LS_NETWORK_CONNECTION_TIME_OUT     = 211;
    /**
     * The ids under this header run from 211 to 222 without a break.
     */
    public static final int LS_NETWORK_CONNECTION_ERROR        = 212;
    public static final int LS_PERMISSION_ERROR                = 213;
    public static final int LS_PERMISSION_ERROR_DETAIL         = 214;
    /**
     * The seven LS_PAYMENT ids take 215 to 221 in one block.
     */
    public static final int LS_PAYMENT_PAY_EXCEPTION           = 215;
    public static final int LS_PAYMENT_PAY_SUCCESS             = 216;
    public static final int LS_PAYMENT_ORDER_INVALID           = 217;
    public static final int LS_PAYMENT_CONNECT_FAILED_REVERIFY = 218;
    public static final int LS_PAYMENT_VERIFY_FAILED           = 219;
    public static final int LS_PAYMENT_WAIT_SERVER_VERIFY      = 220;
    public static final int LS_PAYMENT_LAST_ORDER_VERIFY       = 221;
    public static final int LS_LOGIN_FORBID_USER               = 222;
    
    /**
     * The LS_TIP ids, 223 to 228, are a separate set from the LS_QUEST_TIPS ids; LS_TIP_PAY_FAILED
     * at 228 is the highest value in the class.
     */
    public static final int LS_TIP_TITLE                       = 223;
    public static final int LS_TIP_DOWNLOAD_ERROR              = 224;
    public static final int LS_TIP_NETERROR_SERVERLIST_ERROR   = 225;
    public static final int LS_TIP_LOGOUT_FORBID               = 226;
    public static final int LS_TIP_CYLOGIN_FAILED              = 227;
    public static final int LS_TIP_PAY_FAILED                  = 228;

    
}
