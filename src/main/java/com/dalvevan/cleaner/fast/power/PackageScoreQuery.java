/*
 * Scores how much each listed package contributed to recorded usage and returns the scores as an
 * in-memory cursor. Three queries on the usage store run inside one transaction: a total over all
 * packages, a total over the listed packages, and the listed-package query grouped by package.
 * Each package's memory, CPU and traffic sums become percentage shares of each total. These shares
 * are combined as a weighted average into scoreInRunning, from shares of the listed total, and
 * scoreInAll, from shares of the grand total.
 */
package com.dalvevan.cleaner.fast.power;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 根据使用记录计算应用的耗电得分
 */
public final class PackageScoreQuery
{

    
    /**
     * @return package_name | scoreInRunning | scoreInAll
     */
    public static Cursor queryPackageScores(String pids)
    {
        // 空对象，不需要查询
        if (TextUtils.isEmpty(pids))
        {
            // A null or empty list gives null, not an empty cursor, so callers must handle both.
            return null;
        }
        
        String[] columns = new String[] { "package_name", "scoreInRunning", "scoreInAll" };
        MatrixCursor scoreCursor = new MatrixCursor(columns);
        Cursor cursor = null;
        SQLiteDatabase database = null;
        // If the store cannot be opened, the method returns the empty cursor instead of failing.
        try
        {
            database = UsageStore.getInstance().getReadableDatabase();
        }
        catch (Exception exception)
        {
            // 异常，不需要查询，返回空结果
            database = null;
        }
        
        // 有数据库对象，则开始计算耗电情况
        if (null != database)
        {
            // One transaction makes the totals and the per-package rows come from the same data.
            // setTransactionSuccessful is reached only if every step succeeds, and the finally
            // block ends the transaction either way.
            database.beginTransaction();
            try
            {
               // 获取所有应用的使用数据总和，作为全部得分的分母
               String sqlAll = "SELECT package_name, SUM(memory_usage) AS MEMORY,SUM(cpu_time) AS CPU,SUM(traffic_data) AS TRAFFIC,SUM(wake_lock) AS WAKELOCK FROM usage_daily_transaction,package_info WHERE package_info.pid=usage_daily_transaction.pid";
               // Without GROUP BY this aggregate returns a single row that sums every joined row;
               // its package_name is not read.
               cursor = database.rawQuery(sqlAll, null);
               
               long cpuUsageAll = 0;
               long trafficUsageAll = 0;
               long wakelockUsageAll = 0;
               float memoryUsageAll = 0;
               if (cursor.moveToFirst())
               {
                   memoryUsageAll = cursor.getFloat(cursor.getColumnIndex("MEMORY"));
                   cpuUsageAll = cursor.getLong(cursor.getColumnIndex("CPU"));
                   trafficUsageAll = cursor.getLong(cursor.getColumnIndex("TRAFFIC"));
                   wakelockUsageAll = cursor.getLong(cursor.getColumnIndex("WAKELOCK"));
               }
    
               cursor.close();
    
               // 获取指定应用的使用数据总和，作为运行得分的分母
               String sqlStr = "SELECT package_name, SUM(memory_usage) AS MEMORY,SUM(cpu_time) AS CPU,SUM(traffic_data) AS TRAFFIC,SUM(wake_lock) AS WAKELOCK FROM usage_daily_transaction,package_info WHERE package_info.pid=usage_daily_transaction.pid AND package_name in ("
                       + pids + ")";
               // pids is pasted verbatim inside IN (...) and compared with package_name, so it
               // must already be a comma-separated list of quoted SQL string literals such as
               // 'a','b'.
               cursor = database.rawQuery(sqlStr, null);
               long cpuUsageTotal = 0;
               long trafficUsageTotal = 0;
               long wakelockUsageTotal = 0;
               float memoryUsageTotal = 0;
               if (cursor.moveToFirst())
               {
                   memoryUsageTotal = cursor.getFloat(cursor.getColumnIndex("MEMORY"));
                   cpuUsageTotal = cursor.getLong(cursor.getColumnIndex("CPU"));
                   trafficUsageTotal = cursor.getLong(cursor.getColumnIndex("TRAFFIC"));
                   wakelockUsageTotal = cursor.getLong(cursor.getColumnIndex("WAKELOCK"));
               }
               cursor.close();
               
               // 策略，对于权重值的设定
               float memoryWeight = 0;
               float cpuWeight = 0;
               float trafficWeight = 0;
               float wakelockWeight = 0;
               float refMaxScore = 0;
               
               // A weight counts only when the listed packages used that resource at all, and CPU
               // and traffic also need their collection enabled. Traffic weighs double, so with
               // memory and traffic active and CPU off, the weights are 1/b and 2/b for base b and
               // refMaxScore is 3/b.
               if (memoryUsageTotal > 0)
               {
                   UsageStore.getInstance();
                   memoryWeight = 1F / (UsageStore.getWeightBase() + 0);
                   refMaxScore += memoryWeight;
               }
               
               if (cpuUsageTotal > 0)
               {
                   UsageStore.getInstance();
                   if (AppUsageInfoProcessor.isCpuEnabled())
                   {
                       cpuWeight = 1F / (UsageStore.getWeightBase() + 0);
                       refMaxScore += cpuWeight;
                   }
               }
               
               if (trafficUsageTotal > 0)
               {
                   UsageStore.getInstance();
                   if (AppUsageInfoProcessor.isTrafficEnabled())
                   {
                       trafficWeight = 2F / (UsageStore.getWeightBase() + 0);
                       refMaxScore += trafficWeight;
                   }
               }
               
               if (wakelockUsageTotal > 0)
               {
                   UsageStore.getInstance();
                   if (AppUsageInfoProcessor.isWakeLockEnabled())
                   {
                       // The wake lock weight is 0 even when enabled, so wake lock never affects
                       // either score; its shares are computed only for the log.
                       wakelockWeight = 0;
                       refMaxScore += wakelockWeight;
                   }
               }
               // With no active weight every numerator is 0, and dividing by 1 instead of 0 gives
               // 0 rather than NaN.
               if (refMaxScore <= 0F)
               {
                   refMaxScore = 1F;
               }
    
               // 获取每个应用的耗电情况
               sqlStr += " GROUP BY package_name";
               // Gives one row per listed package that has usage rows; a listed package with no
               // rows gets no row in the result.
               cursor = database.rawQuery(sqlStr, null);
               Logger.debug("libDevice","sqlStr:"+sqlStr);
               Logger.debug("libDevice","memoryWeight:"+memoryWeight+" cpuWeight:"+cpuWeight+" trafficWeight:"+trafficWeight+" wakelockWeight:"+wakelockWeight);
               // 遍历各个应用，计算得分
               while (cursor.moveToNext())
               {
                   String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                   
                   float memoryData = cursor.getFloat(cursor.getColumnIndex("MEMORY"));
                   long cpuData = cursor.getLong(cursor.getColumnIndex("CPU"));
                   long trafficData = cursor.getLong(cursor.getColumnIndex("TRAFFIC"));
                   long wakelockData = cursor.getLong(cursor.getColumnIndex("WAKELOCK"));

                   // 计算在指定应用中的占比得分
                   float memoryScore = 0;
                   float cpuScore = 0;
                   float trafficScore = 0;
                   float wakelockScore = 0;
                   if (memoryUsageTotal > 0)
                   {
                       memoryScore = memoryData * (float)100 / memoryUsageTotal;
                   }
                   if (cpuUsageTotal > 0)
                   {
                       // CPU, traffic and wake lock shares use long division before becoming
                       // float, so they are cut to whole percent: 1 of 3 gives 33, while memory
                       // uses float and gives 33.33.
                       cpuScore = 100 * cpuData / cpuUsageTotal;
                   }
                   if (trafficUsageTotal > 0)
                   {
                       trafficScore = 100 * trafficData / trafficUsageTotal;
                   }
                   if (wakelockUsageTotal > 0)
                   {
                       wakelockScore = 100 * wakelockData / wakelockUsageTotal;
                   }
                   // Dividing by the sum of the weights cancels the base: memory share 50 and
                   // traffic share 20 with weights 1/b and 2/b give (50 + 40) / 3 = 30.
                   float scoreInRunning = (memoryScore * memoryWeight + cpuScore * cpuWeight + trafficWeight * trafficScore
                           + 0 * wakelockScore)
                           / refMaxScore;
                   
                   // 计算在所有应用中的占比得分
                   float memoryScoreAll = 0;
                   float cpuScoreAll = 0;
                   float trafficScoreAll = 0;
                   float wakelockScoreAll = 0;
                   // The all-packages shares reuse the weights chosen from the listed totals; only
                   // the denominators change.
                   if (memoryUsageAll > 0)
                   {
                       memoryScoreAll = memoryData * (float)100 / memoryUsageAll;
                   }
                   if (cpuUsageAll > 0)
                   {
                       cpuScoreAll = 100 * cpuData / cpuUsageAll;
                   }
                   if (trafficUsageAll > 0)
                   {
                       trafficScoreAll = 100 * trafficData / trafficUsageAll;
                   }
                   if (wakelockUsageAll > 0)
                   {
                       wakelockScoreAll = 100 * wakelockData / wakelockUsageAll;
                   }
                   float score = (memoryScoreAll * memoryWeight + cpuScoreAll * cpuWeight + trafficScoreAll * trafficWeight + wakelockScoreAll
                           * 0)
                           / refMaxScore;
       
                   Logger.debug("libDevice",
                           "\npkg:" +packageName+
                                   "\nmemory:"+memoryData+" ScoreInRunning:"+memoryScore+ " ScoreInAll:"+memoryScoreAll+" weight:"+memoryWeight+
                                   "\ncpu:" +cpuData+ " ScoreInRunning:" +cpuScore+" ScoreInAll:" +cpuScoreAll + " weight:" +cpuWeight+
                                   "\ntraffic:" +trafficData+ " ScoreInRunning:" +trafficScore+ " ScoreInAll:" +trafficScoreAll+" weight:" +trafficWeight+
                                   "\nwakelock:" +wakelockData + " ScoreInRunning:" +wakelockScore+ " ScoreInAll:" +wakelockScoreAll+" weight:0.0" +
                                   "\nscoreInRunning:" +scoreInRunning + " scoreInAll:" +score
                           );
       
                   // Negative scores are reported as 0.
                   scoreCursor.addRow(new Object[] { packageName, scoreInRunning <= 0 ? 0 : scoreInRunning, score <= 0 ? 0 : score });
               }
               
               cursor.close();
               database.setTransactionSuccessful();
           }
           catch (Exception e)
           {
               // The exception is only printed, so the transaction is not marked successful; the
               // returned cursor holds whatever rows were added before it.
               e.printStackTrace();
           }
           finally
           {
               // Closes a cursor left open by an exception; on the normal path it is already
               // closed.
               if (null != cursor && !cursor.isClosed())
               {
                   cursor.close();
               }
               database.endTransaction();
           }
       }
       
       return scoreCursor;
   }
}
