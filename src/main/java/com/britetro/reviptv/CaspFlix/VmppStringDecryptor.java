/*
 * Maps fixed integer indices to strings held behind the native VMPPBridge, with one static
 * accessor per index so callers never pass a raw number. The class has no fields and every member
 * is static, so nothing is shared between calls beyond what the bridge itself keeps. Each method
 * is a single delegating call, and its result goes back to the caller unchanged. The two
 * unnumbered accessors use the lowest indices, and the numbered ones begin at 35. No method checks
 * or wraps the result, so a null or a thrown error from the bridge reaches the caller as it is.
 */
package com.britetro.reviptv.CaspFlix;

import noxid.fox.sckit.VMPPBridge;

/**
 * Each accessor passes the number in its own name to the native bridge. When adding or renaming an
 * accessor, keep the suffix and the argument equal, or callers will get the string stored under a
 * different index. The methods are not declared in numeric order, and the indices are not
 * contiguous. The covered ranges are 35 to 45, 77 to 81, 88 to 94, 176 and 177, 217 and 218, 241
 * to 292, 308 to 360, 405 to 410, and 425 to 454. Numbers outside these ranges have no numbered
 * accessor here; decryptUrl and databaseName carry no number in their names and pass 1 and 2.
 * Every call goes to the bridge, and no result is cached in this class, so repeated calls
 * repeat the native lookup.
 */
public final class VmppStringDecryptor {

    // Each accessor returns the string stored under its index by the native bridge.

    public static String sckitDecrypt35() { return VMPPBridge.decryptString(35); }
    /**
     * From here the first group follows the pattern of the 35 accessor: one call, no local state
     * and no check on what comes back.
     */
    public static String sckitDecrypt36() { return VMPPBridge.decryptString(36); }
    public static String sckitDecrypt37() { return VMPPBridge.decryptString(37); }
    public static String sckitDecrypt38() { return VMPPBridge.decryptString(38); }
    /**
     * This is declared ahead of 39, but declaration order has no effect at runtime. Java resolves
     * each call by method name, so sckitDecrypt40 still passes 40 and sckitDecrypt39 below still
     * passes 39.
     */
    public static String sckitDecrypt40() { return VMPPBridge.decryptString(40); }
    public static String sckitDecrypt39() { return VMPPBridge.decryptString(39); }
    public static String sckitDecrypt41() { return VMPPBridge.decryptString(41); }
    public static String sckitDecrypt42() { return VMPPBridge.decryptString(42); }
    public static String sckitDecrypt43() { return VMPPBridge.decryptString(43); }
    public static String sckitDecrypt44() { return VMPPBridge.decryptString(44); }
    /**
     * 45 closes the first group, and no accessor here passes any index from 46 to 76.
     */
    public static String sckitDecrypt45() { return VMPPBridge.decryptString(45); }
    /**
     * The 77 to 81 group starts here. 81 is declared second, so reading by position gives 77, 81,
     * 78, 79, 80; find a method by its name, not by where it sits.
     */
    public static String sckitDecrypt77() { return VMPPBridge.decryptString(77); }
    public static String sckitDecrypt81() { return VMPPBridge.decryptString(81); }
    public static String sckitDecrypt78() { return VMPPBridge.decryptString(78); }
    public static String sckitDecrypt79() { return VMPPBridge.decryptString(79); }
    /**
     * 80 ends the second group, since 81 was already declared above it. Indices 82 to 87 have no
     * accessor.
     */
    public static String sckitDecrypt80() { return VMPPBridge.decryptString(80); }
    /**
     * Within 88 to 94 the declaration order is 90, 88, 91, 89, 93, 92, 94. Each of the seven
     * indices in that range appears exactly once.
     */
    public static String sckitDecrypt90() { return VMPPBridge.decryptString(90); }
    public static String sckitDecrypt88() { return VMPPBridge.decryptString(88); }
    public static String sckitDecrypt91() { return VMPPBridge.decryptString(91); }
    public static String sckitDecrypt89() { return VMPPBridge.decryptString(89); }
    public static String sckitDecrypt93() { return VMPPBridge.decryptString(93); }
    public static String sckitDecrypt92() { return VMPPBridge.decryptString(92); }
    /**
     * 94 ends the third group. Everything from 95 up to 175 has no accessor, and the declarations
     * jump next to the 300s.
     */
    public static String sckitDecrypt94() { return VMPPBridge.decryptString(94); }
    /**
     * The 308 to 360 group has 53 accessors, one for each index from 308 through 360. Only its
     * first few lines are out of numeric order.
     */
    public static String sckitDecrypt308() { return VMPPBridge.decryptString(308); }
    /**
     * 312 and 315 come before 309, 310 and 311. Each is still declared once, so the group as a
     * whole covers every index in its range.
     */
    public static String sckitDecrypt312() { return VMPPBridge.decryptString(312); }
    public static String sckitDecrypt315() { return VMPPBridge.decryptString(315); }
    public static String sckitDecrypt309() { return VMPPBridge.decryptString(309); }
    public static String sckitDecrypt310() { return VMPPBridge.decryptString(310); }
    /**
     * 321 sits among 309 to 316 instead of between 320 and 322. The apparent gap further down at
     * 320 and 322 is only positional, because both of those neighbours are present.
     */
    public static String sckitDecrypt321() { return VMPPBridge.decryptString(321); }
    public static String sckitDecrypt311() { return VMPPBridge.decryptString(311); }
    public static String sckitDecrypt313() { return VMPPBridge.decryptString(313); }
    public static String sckitDecrypt314() { return VMPPBridge.decryptString(314); }
    /**
     * From 316 onward this group runs in strict numeric order up to 360, apart from 321 already
     * declared above.
     */
    public static String sckitDecrypt316() { return VMPPBridge.decryptString(316); }
    public static String sckitDecrypt317() { return VMPPBridge.decryptString(317); }
    public static String sckitDecrypt318() { return VMPPBridge.decryptString(318); }
    public static String sckitDecrypt319() { return VMPPBridge.decryptString(319); }
    public static String sckitDecrypt320() { return VMPPBridge.decryptString(320); }
    public static String sckitDecrypt322() { return VMPPBridge.decryptString(322); }
    public static String sckitDecrypt323() { return VMPPBridge.decryptString(323); }
    public static String sckitDecrypt324() { return VMPPBridge.decryptString(324); }
    public static String sckitDecrypt325() { return VMPPBridge.decryptString(325); }
    public static String sckitDecrypt326() { return VMPPBridge.decryptString(326); }
    public static String sckitDecrypt327() { return VMPPBridge.decryptString(327); }
    public static String sckitDecrypt328() { return VMPPBridge.decryptString(328); }
    public static String sckitDecrypt329() { return VMPPBridge.decryptString(329); }
    public static String sckitDecrypt330() { return VMPPBridge.decryptString(330); }
    public static String sckitDecrypt331() { return VMPPBridge.decryptString(331); }
    public static String sckitDecrypt332() { return VMPPBridge.decryptString(332); }
    public static String sckitDecrypt333() { return VMPPBridge.decryptString(333); }
    public static String sckitDecrypt334() { return VMPPBridge.decryptString(334); }
    public static String sckitDecrypt335() { return VMPPBridge.decryptString(335); }
    public static String sckitDecrypt336() { return VMPPBridge.decryptString(336); }
    public static String sckitDecrypt337() { return VMPPBridge.decryptString(337); }
    public static String sckitDecrypt338() { return VMPPBridge.decryptString(338); }
    public static String sckitDecrypt339() { return VMPPBridge.decryptString(339); }
    public static String sckitDecrypt340() { return VMPPBridge.decryptString(340); }
    public static String sckitDecrypt341() { return VMPPBridge.decryptString(341); }
    public static String sckitDecrypt342() { return VMPPBridge.decryptString(342); }
    public static String sckitDecrypt343() { return VMPPBridge.decryptString(343); }
    public static String sckitDecrypt344() { return VMPPBridge.decryptString(344); }
    public static String sckitDecrypt345() { return VMPPBridge.decryptString(345); }
    public static String sckitDecrypt346() { return VMPPBridge.decryptString(346); }
    public static String sckitDecrypt347() { return VMPPBridge.decryptString(347); }
    public static String sckitDecrypt348() { return VMPPBridge.decryptString(348); }
    public static String sckitDecrypt349() { return VMPPBridge.decryptString(349); }
    public static String sckitDecrypt350() { return VMPPBridge.decryptString(350); }
    public static String sckitDecrypt351() { return VMPPBridge.decryptString(351); }
    public static String sckitDecrypt352() { return VMPPBridge.decryptString(352); }
    public static String sckitDecrypt353() { return VMPPBridge.decryptString(353); }
    public static String sckitDecrypt354() { return VMPPBridge.decryptString(354); }
    public static String sckitDecrypt355() { return VMPPBridge.decryptString(355); }
    public static String sckitDecrypt356() { return VMPPBridge.decryptString(356); }
    public static String sckitDecrypt357() { return VMPPBridge.decryptString(357); }
    public static String sckitDecrypt358() { return VMPPBridge.decryptString(358); }
    public static String sckitDecrypt359() { return VMPPBridge.decryptString(359); }
    /**
     * 360 ends this group. No accessor passes any index from 361 to 404, so code needing one of
     * those needs its own method, with suffix and argument kept equal.
     */
    public static String sckitDecrypt360() { return VMPPBridge.decryptString(360); }
    /**
     * 405 to 410 form a group of six accessors in numeric order.
     */
    public static String sckitDecrypt405() { return VMPPBridge.decryptString(405); }
    public static String sckitDecrypt406() { return VMPPBridge.decryptString(406); }
    public static String sckitDecrypt407() { return VMPPBridge.decryptString(407); }
    public static String sckitDecrypt408() { return VMPPBridge.decryptString(408); }
    public static String sckitDecrypt409() { return VMPPBridge.decryptString(409); }
    public static String sckitDecrypt410() { return VMPPBridge.decryptString(410); }
    /**
     * 425 to 454 form a group of thirty accessors in numeric order. No accessor passes any index
     * from 411 to 424.
     */
    public static String sckitDecrypt425() { return VMPPBridge.decryptString(425); }
    public static String sckitDecrypt426() { return VMPPBridge.decryptString(426); }
    public static String sckitDecrypt427() { return VMPPBridge.decryptString(427); }
    public static String sckitDecrypt428() { return VMPPBridge.decryptString(428); }
    public static String sckitDecrypt429() { return VMPPBridge.decryptString(429); }
    public static String sckitDecrypt430() { return VMPPBridge.decryptString(430); }
    public static String sckitDecrypt431() { return VMPPBridge.decryptString(431); }
    public static String sckitDecrypt432() { return VMPPBridge.decryptString(432); }
    public static String sckitDecrypt433() { return VMPPBridge.decryptString(433); }
    public static String sckitDecrypt434() { return VMPPBridge.decryptString(434); }
    public static String sckitDecrypt435() { return VMPPBridge.decryptString(435); }
    public static String sckitDecrypt436() { return VMPPBridge.decryptString(436); }
    public static String sckitDecrypt437() { return VMPPBridge.decryptString(437); }
    public static String sckitDecrypt438() { return VMPPBridge.decryptString(438); }
    public static String sckitDecrypt439() { return VMPPBridge.decryptString(439); }
    public static String sckitDecrypt440() { return VMPPBridge.decryptString(440); }
    public static String sckitDecrypt441() { return VMPPBridge.decryptString(441); }
    public static String sckitDecrypt442() { return VMPPBridge.decryptString(442); }
    public static String sckitDecrypt443() { return VMPPBridge.decryptString(443); }
    public static String sckitDecrypt444() { return VMPPBridge.decryptString(444); }
    public static String sckitDecrypt445() { return VMPPBridge.decryptString(445); }
    public static String sckitDecrypt446() { return VMPPBridge.decryptString(446); }
    public static String sckitDecrypt447() { return VMPPBridge.decryptString(447); }
    public static String sckitDecrypt448() { return VMPPBridge.decryptString(448); }
    public static String sckitDecrypt449() { return VMPPBridge.decryptString(449); }
    public static String sckitDecrypt450() { return VMPPBridge.decryptString(450); }
    public static String sckitDecrypt451() { return VMPPBridge.decryptString(451); }
    public static String sckitDecrypt452() { return VMPPBridge.decryptString(452); }
    public static String sckitDecrypt453() { return VMPPBridge.decryptString(453); }
    /**
     * 454 is the highest index any accessor in this class passes. The declarations after it step
     * back down to 176.
     */
    public static String sckitDecrypt454() { return VMPPBridge.decryptString(454); }
    /**
     * 176 and 177 are declared after the 400s even though they are numerically lower. As
     * elsewhere, this changes nothing at runtime.
     */
    public static String sckitDecrypt176() { return VMPPBridge.decryptString(176); }
    public static String sckitDecrypt177() { return VMPPBridge.decryptString(177); }
    /**
     * 217 and 218 stand as a pair on their own. No accessor passes 178 to 216 or 219 to 240.
     */
    public static String sckitDecrypt217() { return VMPPBridge.decryptString(217); }
    public static String sckitDecrypt218() { return VMPPBridge.decryptString(218); }
    /**
     * 241 to 292 run unbroken and in order to the end of the numbered accessors, 52 methods in
     * all.
     */
    public static String sckitDecrypt241() { return VMPPBridge.decryptString(241); }
    public static String sckitDecrypt242() { return VMPPBridge.decryptString(242); }
    public static String sckitDecrypt243() { return VMPPBridge.decryptString(243); }
    public static String sckitDecrypt244() { return VMPPBridge.decryptString(244); }
    public static String sckitDecrypt245() { return VMPPBridge.decryptString(245); }
    public static String sckitDecrypt246() { return VMPPBridge.decryptString(246); }
    public static String sckitDecrypt247() { return VMPPBridge.decryptString(247); }
    public static String sckitDecrypt248() { return VMPPBridge.decryptString(248); }
    public static String sckitDecrypt249() { return VMPPBridge.decryptString(249); }
    public static String sckitDecrypt250() { return VMPPBridge.decryptString(250); }
    public static String sckitDecrypt251() { return VMPPBridge.decryptString(251); }
    public static String sckitDecrypt252() { return VMPPBridge.decryptString(252); }
    public static String sckitDecrypt253() { return VMPPBridge.decryptString(253); }
    public static String sckitDecrypt254() { return VMPPBridge.decryptString(254); }
    public static String sckitDecrypt255() { return VMPPBridge.decryptString(255); }
    public static String sckitDecrypt256() { return VMPPBridge.decryptString(256); }
    public static String sckitDecrypt257() { return VMPPBridge.decryptString(257); }
    public static String sckitDecrypt258() { return VMPPBridge.decryptString(258); }
    public static String sckitDecrypt259() { return VMPPBridge.decryptString(259); }
    public static String sckitDecrypt260() { return VMPPBridge.decryptString(260); }
    public static String sckitDecrypt261() { return VMPPBridge.decryptString(261); }
    public static String sckitDecrypt262() { return VMPPBridge.decryptString(262); }
    public static String sckitDecrypt263() { return VMPPBridge.decryptString(263); }
    public static String sckitDecrypt264() { return VMPPBridge.decryptString(264); }
    public static String sckitDecrypt265() { return VMPPBridge.decryptString(265); }
    public static String sckitDecrypt266() { return VMPPBridge.decryptString(266); }
    public static String sckitDecrypt267() { return VMPPBridge.decryptString(267); }
    public static String sckitDecrypt268() { return VMPPBridge.decryptString(268); }
    public static String sckitDecrypt269() { return VMPPBridge.decryptString(269); }
    public static String sckitDecrypt270() { return VMPPBridge.decryptString(270); }
    public static String sckitDecrypt271() { return VMPPBridge.decryptString(271); }
    public static String sckitDecrypt272() { return VMPPBridge.decryptString(272); }
    public static String sckitDecrypt273() { return VMPPBridge.decryptString(273); }
    public static String sckitDecrypt274() { return VMPPBridge.decryptString(274); }
    public static String sckitDecrypt275() { return VMPPBridge.decryptString(275); }
    public static String sckitDecrypt276() { return VMPPBridge.decryptString(276); }
    public static String sckitDecrypt277() { return VMPPBridge.decryptString(277); }
    public static String sckitDecrypt278() { return VMPPBridge.decryptString(278); }
    public static String sckitDecrypt279() { return VMPPBridge.decryptString(279); }
    public static String sckitDecrypt280() { return VMPPBridge.decryptString(280); }
    public static String sckitDecrypt281() { return VMPPBridge.decryptString(281); }
    public static String sckitDecrypt282() { return VMPPBridge.decryptString(282); }
    public static String sckitDecrypt283() { return VMPPBridge.decryptString(283); }
    public static String sckitDecrypt284() { return VMPPBridge.decryptString(284); }
    public static String sckitDecrypt285() { return VMPPBridge.decryptString(285); }
    public static String sckitDecrypt286() { return VMPPBridge.decryptString(286); }
    public static String sckitDecrypt287() { return VMPPBridge.decryptString(287); }
    public static String sckitDecrypt288() { return VMPPBridge.decryptString(288); }
    public static String sckitDecrypt289() { return VMPPBridge.decryptString(289); }
    public static String sckitDecrypt290() { return VMPPBridge.decryptString(290); }
    public static String sckitDecrypt291() { return VMPPBridge.decryptString(291); }
    /**
     * 292 is the last numbered accessor. Across all nine groups there are 168 numbered accessors,
     * and no two of them pass the same index.
     */
    public static String sckitDecrypt292() { return VMPPBridge.decryptString(292); }
    /** The panel URL used until Remote Config supplies one (mURL.mUrl). */
    public static String decryptUrl() { return VMPPBridge.decryptString(1); }
    /** The one name of the app's SQLite database, opened by the data layer and its cleaners. */
    public static String databaseName() { return VMPPBridge.decryptString(2); }
}
