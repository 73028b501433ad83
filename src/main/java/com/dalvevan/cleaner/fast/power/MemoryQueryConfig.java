/*
 * Builds the HSAppFilter instances used for clean, boost and security scans, and holds the package
 * lists they rely on. The clean and boost filters both start from IgnoredAppFilterRule, which
 * rejects packages in a fixed list unless they are also in an exempt list. Each filter then either
 * adds a one-item Chrome list for the toolbox variant or runs a longer chain of filter calls plus
 * a caller-specific ignore list. getIgnoreList is separate: it builds its list by decoding stored
 * entries and appending configured extras.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class MemoryQueryConfig {

    /**
     * Factory for the shared rule, so other code can attach it without naming the nested class.
     */
    public static IgnoredAppFilterRule newAppFilterRule() {
        return new IgnoredAppFilterRule();
    }

    /**
     * Matched by List.contains, so a package is ignored only on an exact, case-sensitive full-name
     * match. Prefixes do not apply.
     */
    private static final List<String> ignoredPackages = new ArrayList<>(Arrays.asList("com.yulong.ttwindow", "com.yulong.android.xtimewidget", "com.yulong.android.softmanager", "com.yulong.android.showwidget", "com.yulong.android.seccenter", "com.yulong.android.savepowermanager", "com.yulong.android.network.widget", "com.yulong.android.coolyou", "com.yulong.android.coolshow", "com.yulong.android.calendar.widget", "com.yulong.android.bugreport.client", "com.yulong.android.blacklist", "com.xiaomi.market", "com.xiaomi.gamecenter.pad", "com.xiaomi.gamecenter", "com.xiaomi.dm", "com.xiaomi.account", "com.sonymobile.playanywhere", "com.sonymobile.photoanalyzer", "com.sonymobile.phoneusage", "com.sonymobile.dlna", "com.sonyericsson.usbux", "com.sonyericsson.music", "com.sonyericsson.android.camera", "com.sec.spp.push", "com.sec.pcw.device", "com.sec.pcw", "com.sec.kidsplat.installer", "com.sec.factory", "com.sec.android.service.health.sensor", "com.sec.android.service.cm", "com.sec.android.sCloudSync", "com.sec.android.sCloudRelayData", "com.sec.android.sCloudBackupApp", "com.sec.android.provider.snote", "com.sec.android.provider.badge", "com.sec.android.Kies", "com.sec.android.gallery3d", "com.sec.android.fotaclient", "com.sec.android.favoriteappwidget", "com.sec.android.daemonapp.ap.sinanews", "com.sec.android.daemonapp", "com.sec.android.cloudagent", "com.sec.android.app.voicerecorder", "com.sec.android.app.videoplayer", "com.sec.android.app.SPenKeeper", "com.sec.android.app.shealth", "com.sec.android.app.sbrowser", "com.sec.android.app.popupuireceiver", "com.sec.android.app.parser", "com.sec.android.app.myfiles", "com.sec.android.app.music", "com.sec.android.app.GlanceView", "com.sec.android.app.FileShareServer", "com.sec.android.app.controlpanel", "com.sec.android.app.camera", "com.samsung.shareshot", "com.samsung.scrc.idi.server", "com.samsung.map", "com.samsung.indexservice", "com.samsung.helphub", "com.samsung.android.snote", "com.samsung.android.scloud.backup", "com.samsung.android.MtpApplication", "com.samsung.android.app.pinboard", "com.samsung.android.app.gestureservice", "com.samsung.android.app.filterinstaller", "com.nvwfd.server.internal.protocols", "com.nvidia.NvWFDSvc", "com.nvidia.NvCPLSvc", "com.miui.video", "com.miui.securitycenter", "com.miui.providers.datahub", "com.miui.player", "com.miui.notes", "com.miui.networkassistant", "com.miui.guardprovider", "com.miui.gallery", "com.miui.cloudservice", "com.miui.cloudappbackup", "com.miui.bugreport", "com.lge.smartshare", "com.lge.sizechangable.musicwidget.widget", "com.lge.lockscreensettings", "com.lge.email", "com.lge.dmf.admin", "com.lge.appbox.client", "com.lewa.virusdefense", "com.lewa.updater", "com.lewa.thememanager", "com.lewa.systemclean", "com.lewa.spm", "com.lewa.player", "com.lewa.PIM", "com.lewa.permmanager", "com.lewa.netmgr", "com.lewa.gellary3d", "com.lewa.antitheft", "com.lbe.security.miui", "com.lbe.security.miui", "com.huawei.systemmanager", "com.huawei.numberlocation", "com.huawei.motionservice", "com.huawei.lcagent", "com.huawei.floatMms", "com.huawei.DiagReboot", "com.huawei.camera", "com.huawei.bd", "com.huawei.appmarket", "com.huawei.android.thememanager", "com.huawei.android.pushagent", "com.huawei.android.multiscreen", "com.huawei.android.mewidget", "com.htcmarket", "com.htc.sense.weiboplugin", "com.htc.sense.hsp", "com.htc.providers.settings", "com.htc.musicenhancer", "com.htc.lockscreen", "com.htc.htccnfilemanager", "com.htc.cs.dm", "com.htc.china.location.service", "com.htc.backup", "com.htc.album", "com.google.android.youtube", "com.google.android.tts", "com.google.android.partnersetup", "com.google.android.music", "com.google.android.location", "com.google.android.keep", "com.google.android.inputmethod.latin.dictionarypack", "com.google.android.gsf.login", "com.google.android.googlequicksearchbox", "com.google.android.gms", "com.google.android.gm", "com.google.android.apps.uploader", "com.google.android.apps.sem", "com.google.android.apps.maps", "com.google.android.apps.genie.geniewidget", "com.google.android.apps.docs", "com.android.vending", "com.android.usbui", "com.android.updater", "com.android.thememanager", "com.android.simcardmanagement", "com.android.settings.wifi", "com.android.settings", "com.android.quicksearchbox", "com.android.providers.media", "com.android.providers.drm", "com.android.providers.calendar", "com.android.pagebuddynotisvc", "com.android.packageinstaller", "com.android.ota", "com.android.musicfx", "com.android.mediacenter", "com.android.keychain", "com.android.gallery3d", "com.android.fileexplorer", "com.android.externalstorage", "com.android.exchange", "com.android.email", "com.android.documentsui", "com.android.deskclock", "com.android.defcontainer", "com.android.coolwind", "com.android.chrome", "com.android.cellbroadcastreceiver", "com.android.camera2", "com.android.calendar", "com.android.browser.provider", "com.android.browser", "com.qualcomm.svi", "com.qualcomm.qcrilmsgtunnel", "com.mediatek.batterywarning", "com.mediatek.atci.service", "sstream.app", "org.simalliance.openmobileapi.service", "org.cyanogenmod.voiceplus", "org.cyanogenmod.themes.provider", "org.cyanogenmod.theme.chooser", "eu.chainfire.supersu", "de.robv.android.xposed.installer", "com.vlife.huawei.wallpaper", "com.trafficctr.miui", "com.svox.pico", "com.policydm", "com.osp.app.signin", "com.lgespellcheckerjb.inputmethod.latin", "com.leg.music", "com.kingroot.kinguser", "com.iflytek.speechcloud", "com.icoolme.android.upgrade", "com.gsma.services.nfc", "com.fmm.ds", "com.fmm.dm", "com.diotek.mini_penmemo", "com.cootek.smartdialer_oem_module", "com.birdstep.android.cm", "com.autonavi.xmgd.navigator.keyboard", "com.akazam.android.wlandialer", "tv.peel.samsung.app"));

    private static final Pattern systemPackagePattern = Pattern.compile("com\\.motorola.*|system|com\\.android.*|com\\.htc.*|com\\.huawei.*|com\\.lge.*|com\\.miui.*");

    /**
     * Exempt names override ignoredPackages. com.android.chrome, com.android.vending and
     * com.google.android.apps.maps appear in both lists, so isIgnoredPackage returns false for
     * them.
     */
    private static final List<String> exemptPackages = new ArrayList<String>(Arrays.asList("com.android.vending", "com.google.android.dialer", "com.google.android.apps.maps", "com.google.android.apps.plus", "com.android.chrome", "com.google.android.apps.walletnfcrel", "com.google.android.videos", "com.google.android.apps.photos", "com.google.android.apps.books", "com.android.providers.userdictionary", "com.google.android.play.games", "com.google.android.apps.magazines", "com.google.android.GoogleCamera"));

    /**
     * Adds one to each character's code and keeps the string length, so decoding is a
     * per-character shift with no key.
     */
    private static String decodeShifted(String input) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char tempChar = (char)(input.charAt(i) + 1);
            sb.append(tempChar);
        }
        return sb.toString();
    }

    /**
     * Stored in the shifted form that decodeShifted reverses. A new entry must be written with
     * each character one code lower than the intended text.
     */
    private static final List<String> encodedEntries = new ArrayList<>(Arrays.asList("bnl-hmrs`fq`l-`mcqnhc", "bnl-svhssdq-`mcqnhc", "bnl-vg`sr`oo", "bnl-rm`obg`s-`mcqnhc", "bnl-e`bdannj-j`s`m`", "bnl-e`bdannj-nqb`", "bnl-shmcdq", "bnl-e`bdannj-lkhsd", "alr-l`hm", "bnl-rxl`msdb-lnahkdrdbtqhsx", "bnl-g`vj-rdbtqhsx", "bnl-vr`mcqnhc-rthsd", "bnl-dg`vj-`mshuhqtr-`ooknbj-vheh", "bnl-`u`rs-`mcqnhc-lnahkdrdbtqhsx", "bnl-knnjnts", "bnl-`l`yhmf-rdbtqhsxknbj", "bnl-ia-rdbtqhsx", "bnl-a`rr-bkd`mdq-rdbtqhsx", "bnl-drds-dlr1-fo", "bnl-yqfht-`mshuhqtr", "bnl-blrdbtqhsx-khsd", "rdbtqhsx-`ooknbj-ehmfdqoqhms-oqnsdbsnq-oqn", "nqf-l`kv`qdaxsdr-`mshl`kv`qd", "bnl-or`ed-lrthsd", "bnl-`mshuhqtr-s`akds", "rdbtqhsx-`ooknbj-ehmfdqoqhms-oqnsdbsnq", "bnl-vdaqnns-rdbtqhsx", "bnl-e`rssq`bj-rdbtqhsx", "bnl-hnahs-lnahkdb`qd", "bnl-ahscdedmcdq-rdbtqhsx", "nqf-`mshuhqtr-s`akds", "bnl-bkd`ml`rsdq-rdbtqhsx", "bnl-phgnn-rdbtqhsx", "bnl-phgnn-rdbtqhsx-khsd", "bnl-phgnn-lr`ed^sv", "bnl-j`rodqrjx-jdr", "nqf-`mshuhqtr", "bnl-hmfq`lknv-`mshuhqtr", "bnl-hmfq`lgh-`mshuhqtr", "bnl-`mshuhqtr", "bnl-rjxod-onk`qhr", "bnl-ohmsdqdrs", "bn-uhmd-`mcqnhc"));

    /**
     * Builds a new list on every call, so callers may change it freely. Decoded entries come
     * first, followed by the Application/SupplementedIgnoreList config values.
     */
    public static List<String> getIgnoreList() {
        List<String> result = new ArrayList<>();
        for (String encoded : encodedEntries) {
            result.add(decodeShifted(encoded));
        }
        result.addAll(ConfigReader.getList("Application", "SupplementedIgnoreList"));
        return result;
    }

    /**
     * In fastScanForToolbox mode only the ignore rule and a one-item Chrome list are applied.
     * Otherwise the chained calls run, e() is called only when HandlerFactory.isEnabled(), and the
     * LastDisplayTracker list is added last.
     */
    public static HSAppFilter createCleanFilter(boolean fastScanForToolbox) {
        HSAppFilter appFilter = new HSAppFilter().a(new IgnoredAppFilterRule());
        if (fastScanForToolbox) {
            appFilter.a(Arrays.asList("com.android.chrome"));
        } else {
            // The chain's return value is not kept, so it affects the returned filter only through
            // the calls' side effects.
            appFilter.b().c().d().f();
            if (HandlerFactory.isEnabled()) {
                appFilter.e();
            }
            appFilter.a(LastDisplayTracker.getIgnoreList(AppContext.getContext()));
        }

        return appFilter;
    }

    /**
     * Mirrors createCleanFilter. The non-toolbox path additionally attaches a CustomFilterAndRule
     * and takes its extra ignore list from BatterySaverProvider instead of LastDisplayTracker.
     */
    public static HSAppFilter createBoostFilter(boolean quickBoostForToolbox) {
        HSAppFilter appFilter = new HSAppFilter().a(new IgnoredAppFilterRule());
        if (quickBoostForToolbox) {
            appFilter.a(Arrays.asList("com.android.chrome"));
        } else {
            HSAppFilter baseFilter = appFilter.b().c().d();
            HSAppFilter.CustomFilterAndRule rule = new HSAppFilter.CustomFilterAndRule();
            // The two ORs set bits 4 and 1 independently, so their order does not matter and any
            // bits already set are kept.
            rule.a |= 4;
            rule.a |= 1;
            baseFilter.a(rule).f();
            // Called on appFilter rather than baseFilter, exactly as in the clean path.
            if (HandlerFactory.isEnabled()) {
                appFilter.e();
            }
            appFilter.a(BatterySaverProvider.getIgnoreList());
        }

        return appFilter;
    }

    /**
     * Security scans skip IgnoredAppFilterRule entirely and use only SecurityProvider's list.
     */
    public static HSAppFilter createScanFilter() {
        return new HSAppFilter().a(SecurityProvider.getIgnoreList(AppContext.getContext()));
    }

    /**
     * HSAppFilter.b callback that answers true for any package the filter should treat as ignored.
     */
    public static final class IgnoredAppFilterRule implements HSAppFilter.b {
        @Override
        public final boolean a(HSAppFilter.a appItem) {
            return isIgnoredPackage(appItem.getPackageName());
        }

        /**
         * Static, so the same test can run without a filter item. A package absent from
         * ignoredPackages is never ignored, whatever the exempt list holds.
         */
        public static boolean isIgnoredPackage(String packageName) {
            return !exemptPackages.contains(packageName) && ignoredPackages.contains(packageName);
        }
    }
}
