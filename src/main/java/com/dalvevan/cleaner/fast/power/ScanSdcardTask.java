/*
 * Walks the external storage tree from a given root on SdcardMonitor's handler thread. Every file
 * whose name ends in .apk, ignoring case, goes to SdcardMonitor.updateMediaStore so the media
 * scanner indexes it. Two parallel lists form a stack of entries and their depths. The walk ends
 * early once the monitor's monitoring flag is cleared.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ScanSdcardTask implements Runnable {
  final String sdcardPath;

  final SdcardMonitor monitor;

  ScanSdcardTask(SdcardMonitor sdcardMonitor, String sdcardPath) {
    this.monitor = sdcardMonitor;
    this.sdcardPath = sdcardPath;
  }


  /** scanning the files in Sdcard, and updateMediaStore when the file is APK */
  @Override public void run() {
    Logger.debug("libDevice", "Scan SDCard start--------------");
    SdcardMonitor sdcardMonitor = monitor;
    //1.找到我们需要检查的路径
    String path = sdcardPath;
    if (!TextUtils.isEmpty(path)) {//isEmpty检查 null和""
      //2.通过队列建立需要扫描的文件集合
      //2.1 获取每个目录
      List<File> dirs = new ArrayList<>();
      //2.2 每个目录需要的深度
      List<Integer> depths = new ArrayList<>();
      dirs.add(new File(path));
      //3.添加根目录对应的遍历深度
      depths.add(0);
      // Example of the order: for a root holding a/ and b.apk, a/ and its whole subtree are
      // visited before b.apk, because the children are inserted at the front of the list in their
      // listed order.
      while (!dirs.isEmpty()) {
        //3.1 取出队首的文件，子文件插入队首，实现深度优先搜索apk文件
        File file = dirs.remove(0);
        //3.2 获取此个file需要搜索的目录深度
        int depth = depths.remove(0);
        try {
          if (file.exists()) {
            if (file.isFile()) {
              if (file.getName().toLowerCase().endsWith(".apk")) {
                //3.3 更新MediaStore
                SdcardMonitor.updateMediaStore(file);
              }
            } else {
              // Depth counts directories opened. For a root /sd at depth 0, /sd/1/2/3/4/x.apk has
              // depth 5 and is still checked, while the directory /sd/1/2/3/4/5 reaches depth 6
              // and is never listed.
              depth++;
              //3.4 深度不超过5时，将目录下的所有文件加入队列
              if (file.isDirectory() && depth <= 5) {
                File[] files = file.listFiles();//获取目录下的所有目录和文件
                // listFiles returns null for an unreadable directory, so that entry is skipped and
                // the loop moves on.
                if (files == null) {
                  continue;//跳出本次循环
                } else {
                  for (int i = 0; i < files.length; i++) {
                    //3.5 添加到队首
                    dirs.add(i, files[i]);
                    //3.6 更新每个文件的遍历深度
                    depths.add(i, depth);
                  }
                }
              }
              // The stop check runs only after a non-file entry, so stop() ends the walk at the
              // next directory popped rather than immediately.
              if (!sdcardMonitor.monitoring) {
                break;
              }
            }
          }
        } catch (Exception e) {
          // A failure on one entry is logged and drops only that entry; the loop carries on with
          // the rest of the list.
          Logger.debug("libDevice", "access security exception");
        }
      }
    }
    Logger.debug("libDevice", "Scan SDCard finished ------->");
  }
}
