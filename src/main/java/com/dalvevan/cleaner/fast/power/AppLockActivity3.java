/*
 * Runs the app lock home screen: a list of installed apps, minus this app, with a header row on
 * top, where tapping a row locks or unlocks that app. Each onStart rebuilds the list from the
 * label cache and the stored locked packages, then sorts it with appComparator, which reads the
 * shared lockTimes map. Row clicks update both lockTimes and AppSettingsLauncher so the two stay
 * in step until the next rebuild. When usage access is present, the first success shows either an
 * animated disguise hint or a success dialog; that dialog asks for camera permission with request
 * code 2, and onRequestPermissionsResult answers it. When usage access is missing and apps are
 * locked, it prompts for usage access instead.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.disguise.ArcProgressUpdateListener;
import com.bridazo.test.module.appprotect.disguise.CycleAnimatorListener;
import com.bridazo.test.module.appprotect.disguise.DisguiseHintView;
import com.bridazo.test.module.appprotect.disguise.OvalAnimatorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppLockActivity3 extends AppLockActivity {

  private AppAdapter adapter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.ag);
    Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
    setSupportActionBar(toolbar);
    final ActionBar actionBar = getSupportActionBar();
    assert actionBar != null;
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle(getString(R.string.b7));
    toolbar.setNavigationIcon(R.drawable.rs);

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.d8);
    LinearLayoutManager lm = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(lm);
    recyclerView.setHasFixedSize(true);
    // Inflated against the RecyclerView for layout params but not attached, because the adapter
    // returns it as the view of row 0.
    View headerView = LayoutInflater.from(this).inflate(R.layout.fp, recyclerView, false);
    adapter = new AppAdapter();
    adapter.headerView = headerView;
    adapter.notifyItemInserted(0);

    recyclerView.setAdapter(adapter);
    // The header's button opens the camera permission screen.
    headerView.findViewById(R.id.d2).setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(AppLockActivity3.this, CameraPermissionActivity.class));
      }
    });
  }

  @Override public void onStart() {
    super.onStart();

    // awaitingResult comes from the superclass; while it is set, onStart skips the rebuild, every
    // prompt and the page-view event at the end.
    if (awaitingResult) {
      return;
    }

    List<ApplicationInfo> dataCopied = AppLabelCache.INSTANCE.getInstalledApps();
    // Filtering runs on a new ArrayList, so the removal below changes only this local list and not
    // the list the cache returned.
    List<ApplicationInfo> newAppInfoList = new ArrayList<>(dataCopied);
    Iterator<ApplicationInfo> iterator = newAppInfoList.iterator();
    while (iterator.hasNext()) {
      // Only the first entry whose package name equals this app's is removed; the loop stops
      // there.
      if (TextUtils.equals(iterator.next().packageName, getPackageName())) {
        iterator.remove();
        break;
      }
    }
    // lockTimes must be refilled before sorting because appComparator reads it for both lock state
    // and lock time.
    lockTimes.clear();
    lockTimes.putAll(AppSettingsLauncher.getLockedPackages());

    adapter.apps.clear();
    adapter.apps.addAll(newAppInfoList);
    Collections.sort(adapter.apps, appComparator);
    adapter.notifyDataSetChanged();

    // A true result means usage access is not granted, so the first branch handles the granted
    // case.
    boolean missingPermission = PermissionManager.needsUsageStatsSetting();
    if (!missingPermission) {
      AppSettingsLauncher.markUsageAlertShown();
      PreferenceStore prefs = PreferenceStore.get(this, "optimizer_app_lock_ui");
      boolean firstEnabled = ConfigReader.getBoolean(true,
          "Application", "Modules", "AppLock", "RecommendEntrance", "FirstLockSuccessfullyAlert");
      // This block runs at most once while the preference keeps its value, since the flag is
      // written true before anything is shown.
      if (firstEnabled && !prefs.getBoolean("PREF_KEY_HAVE_ALREADY_ENABLE_APP_LOCK",
          false)) {
        prefs.putBoolean("PREF_KEY_HAVE_ALREADY_ENABLE_APP_LOCK", true);
        boolean disguisePromo = ConfigReader.getBoolean(false,
            "Application", "Modules", "AppLock", "DisguiseLock", "DisguisePromoteEntrance");
        if (disguisePromo) {
          // The disguise hint is a set of overlay views that start hidden apart from the two made
          // visible here.
          final DisguiseHintView hintView = (DisguiseHintView) findViewById(R.id.d1);
          final View backgroundHint = findViewById(R.id.d0);
          final View handAnimHint = findViewById(R.id.cy);
          final View titleHint = findViewById(R.id.cx);
          final View btnHint = findViewById(R.id.cz);
          backgroundHint.setVisibility(View.VISIBLE);
          hintView.setVisibility(View.VISIBLE);
          // When a cycle ends the dim background is hidden; when the animation finishes the hand,
          // title and button appear. Tapping either the button or the hint hides all four views,
          // and the button also opens disguise settings if disguise is on, or else the disguise
          // entrance with type AppLockHome.
          DisguiseHintView.AnimationListener animationListener = new DisguiseHintView.AnimationListener() {
            @Override public void onCycleEnd() {
              backgroundHint.setVisibility(View.GONE);
            }

            @Override public void onAnimationFinished() {
              handAnimHint.setVisibility(View.VISIBLE);
              titleHint.setVisibility(View.VISIBLE);
              btnHint.setVisibility(View.VISIBLE);

              btnHint.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                  hintView.setVisibility(View.GONE);
                  handAnimHint.setVisibility(View.GONE);
                  titleHint.setVisibility(View.GONE);
                  btnHint.setVisibility(View.GONE);
                  if (AppSettingsLauncher.isDisguiseEnabled()) {
                    startActivity(new Intent(AppLockActivity3.this, DisguiseSettingsActivity.class));
                  } else {
                    startActivity(new Intent(AppLockActivity3.this, DisguiseEntranceActivity.class).putExtra(
                        "INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE", "AppLockHome"));
                  }
                }
              });
              hintView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                  hintView.setVisibility(View.GONE);
                  handAnimHint.setVisibility(View.GONE);
                  titleHint.setVisibility(View.GONE);
                  btnHint.setVisibility(View.GONE);
                }
              });
            }
          };
          // Only powerAnimator is started here: after a 500 ms delay it runs linearly from 0 to
          // 2300 over 2300 ms to drive the arc. Its CycleAnimatorListener is handed
          // hardCoverHideAnimator, a 0 to 1 cover animation of 500 ms after a 500 ms delay.
          ValueAnimator hardCoverHideAnimator = ValueAnimator.ofFloat(0, 1);
          hardCoverHideAnimator.addUpdateListener(new DisguiseHintView.CoverHideAnimatorUpdateListener(hintView));
          hardCoverHideAnimator.addListener(
              new OvalAnimatorListener(hintView, animationListener));
          hardCoverHideAnimator.setDuration(500);
          hardCoverHideAnimator.setStartDelay(500);
          ValueAnimator powerAnimator = ValueAnimator.ofFloat(0, 2300);
          powerAnimator.addUpdateListener(new ArcProgressUpdateListener(hintView));
          powerAnimator.addListener(
              new CycleAnimatorListener(hintView, animationListener, hardCoverHideAnimator));
          powerAnimator.setInterpolator(new LinearInterpolator());
          powerAnimator.setStartDelay(500);
          powerAnimator.setDuration(2300);
          powerAnimator.start();
        } else {
          List<ApplicationInfo> curApps = adapter.apps;
          // The dialog gets a copy of the sorted list and the number of locked packages at this
          // moment.
          List<ApplicationInfo> list = new ArrayList<>(curApps);
          int lockedCount = lockTimes.size();
          Runnable r = new Runnable() {
            @Override public void run() {
              // Request code 2 is the one onRequestPermissionsResult checks before it sets
              // lockEnabled back to true.
              PermissionManager.requestPermissionGroup(AppLockActivity3.this, 2);
              lockEnabled = false;
              Analytics3.logEventWithParams("Camera_Access_Viewed", "From", "AppLock");
              if (getIntent() != null) {
                String entranceValue = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
                // Coming from the security issue list, the screen closes after the camera prompt
                // is raised.
                if (TextUtils.equals(entranceValue, "ENTRANCE_VALUE_SECURITY_ISSUE_LIST")) {
                  finish();
                }
              }
            }
          };
          AppLockSuccessDialog dialog = new AppLockSuccessDialog(this, list, lockedCount, r);
          showDialog(dialog);
        }
        // Both branches mark success and log the entrance; with no intent the entrance is logged
        // as "Error".
        AppSettingsLauncher.markEnabledSuccessfully();
        if (getIntent() != null) {
          AnalyticsReporter.logEventWithParams("AppLock_Enable_Successfully", "Entrance",
              getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"));
        } else {
          AnalyticsReporter.logEventWithParams("AppLock_Enable_Successfully", "Entrance", "Error");
        }
      }
    } else {
      int lockedCount = AppSettingsLauncher.getLockedCount();
      // With usage access missing, a prompt appears only if at least one app is locked.
      if (lockedCount > 0) {
        AppSettingsLauncher.clearPendingPrompt();
        boolean showDialog = ConfigReader.getBoolean(true,
            "Application", "Modules", "AppLock", "WhetherPopAuthorizedAlert");
        // With the config defaulting to true the alert always shows. When it is false, the first
        // launch after the guide goes straight to the usage access flow and any other launch shows
        // the alert.
        if (showDialog) {
          showUsageAlert();
        } else {
          if (getIntent() != null && getIntent().getBooleanExtra(
              "INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", false)) {
            UsageAccessDialogHelper.startUsageAccessFlow(AppLockActivity3.this);
          } else {
            showUsageAlert();
          }
        }
      }
    }

    // The count is logged before it is incremented; homeViewCount starts at 1, so the first view
    // logs "1". It is an instance field and starts again with each new activity.
    AnalyticsReporter.logEventWithParams("AppLock_HomePage_Viewed", "Amount", String.valueOf(homeViewCount));
    homeViewCount++;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.b, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      case R.id.a37:
        startActivity(new Intent(this, AppLockSettingsActivity.class));
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onNewIntent(Intent intent) {
    // Copies the current intent's entrance extra into the incoming intent before super runs. This
    // overwrites any entrance the incoming intent had, with null if the current one has none.
    if (getIntent() != null) {
      intent.putExtra("INTENT_EXTRA_ENTRANCE",
          getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"));
    }
    super.onNewIntent(intent);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      boolean missingPermission = PermissionManager.needsUsageStatsSetting();
      // Back closes the screen when usage access is missing; super still handles the key
      // afterwards.
      if (missingPermission) {
        finish();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 2) {
      lockEnabled = true;
      // The length check guards an empty result array, which Android delivers when the request is
      // interrupted.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Analytics3.logEventWithParams("Camera_Access_Successful", "From", "AppLock");
      }
    }
  }

  /**
   * Shows the usage access tip at once and logs that it was viewed. The callback, run from the
   * dialog's enable action, marks the alert enabled and logs the click, with "Error" as the
   * entrance when there is no intent.
   */
  private void showUsageAlert() {
    UsageAccessDialogHelper.instance.showTipDialog(this, new Runnable() {
      @Override public void run() {
        AppSettingsLauncher.markUsageAlertEnabled();
        if (getIntent() != null) {
          AnalyticsReporter.logEventWithParams("AppLock_AlertRequestUsage_BtnEnable_Clicked", "Entrance",
              getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"));
        } else {
          AnalyticsReporter.logEventWithParams("AppLock_AlertRequestUsage_BtnEnable_Clicked", "Entrance", "Error");
        }
      }
    });
    if (getIntent() != null) {
      AnalyticsReporter.logEventWithParams("AppLock_AlertRequestUsage_Viewed", "Entrance",
          getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"));
    } else {
      AnalyticsReporter.logEventWithParams("AppLock_AlertRequestUsage_Viewed", "Entrance", "Error");
    }
  }

  private int homeViewCount = 1;
  private Map<String, Long> lockTimes = new HashMap<>();
  // Locked apps first, most recently locked first, then by label.
  private Comparator<ApplicationInfo> appComparator = new Comparator<ApplicationInfo>() {
    @Override public int compare(ApplicationInfo lhs, ApplicationInfo rhs) {
      // Nulls and equal objects compare as equal, so nothing below has to handle null.
      if (lhs == null || rhs == null || lhs.equals(rhs)) {
        return 0;
      }
      // d0 is -1 when only lhs is locked and 1 when only rhs is locked. Lock times of unlocked
      // apps read as 0, so d1 puts the larger time first.
      int d0 = (lockTimes.containsKey(rhs.packageName) ? 1 : 0) - (lockTimes.containsKey(lhs.packageName) ? 1 : 0);
      long l1 = lockTimes.get(lhs.packageName) == null ? 0 : lockTimes.get(lhs.packageName);
      long l2 = lockTimes.get(rhs.packageName) == null ? 0 : lockTimes.get(rhs.packageName);
      int d1 = l1 > l2 ? -1 : (l1 < l2 ? 1 : 0);
      int d2 = 0;
      // Labels count only when both are non-empty; otherwise d2 stays 0 and the order rests on
      // lock state and time.
      if (AppLabelCache.INSTANCE.getLabel(lhs) != null) {
        String l = AppLabelCache.INSTANCE.getLabel(lhs);
        String r = AppLabelCache.INSTANCE.getLabel(rhs);
        if (!TextUtils.isEmpty(l) && !TextUtils.isEmpty(r)) {
          if (l.compareToIgnoreCase(r) > 0) {
            d2 = 1;
          } else if (l.compareToIgnoreCase(r) < 0) {
            d2 = -1;
          }
        }
      }
      // d1 carries the largest weight. For example, lhs locked at 5, rhs locked at 9 with labels
      // "A" and "B" gives 0*2 + 1*4 + (-1) = 3, so rhs sorts first. An unlocked lhs against a
      // locked rhs at 9 gives 1*2 + 1*4 ± 1 > 0, so the locked app comes first.
      return d0 * 2 + d1 * 4 + d2;
    }
  };

  /**
   * When headerView is set, row 0 is the header with view type 0 and row n shows apps[n-1]; every
   * other row has type 1.
   */
  final class AppAdapter extends RecyclerView.Adapter {

    View headerView = null;
    List<ApplicationInfo> apps = new ArrayList<>();

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (headerView != null && viewType == 0) {
        return new AppViewHolder(headerView);
      }
      View item = View.inflate(AppLockActivity3.this, R.layout.fo, null);
      return new AppViewHolder(item);
    }

    @Override public int getItemViewType(int position) {
      if (headerView != null && position == 0) {
        return 0;
      } else {
        return 1;
      }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (getItemViewType(position) != 0) {
        // The header occupies the first row when present.
        int pos = (headerView == null ? holder.getLayoutPosition() : holder.getLayoutPosition() - 1);
        if (holder instanceof AppViewHolder) {
          final AppViewHolder appHolder = (AppViewHolder) holder;
          // The icon is loaded by package name into the row's icon view.
          ImageRequestFactory.buildImageRequest(AppLockActivity3.this).load(apps.get(pos).packageName).into(appHolder.iconView);
          final String label = AppLabelCache.INSTANCE.getLabel(apps.get(pos));
          appHolder.titleView.setText(label);
          final String packageName = apps.get(pos).packageName;
          // The lock icon reflects only membership in lockTimes, not the stored settings.
          if (lockTimes.containsKey(packageName)) {
            appHolder.lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.rp));
          } else {
            appHolder.lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.rr));
          }

          // Unlocking removes the app from the store and the map, and clears all stored lock state
          // once the map is empty. Locking records the current time; for the first locked app it
          // prompts for usage access if missing, or else marks success. The list is not re-sorted
          // until the next onStart.
          holder.itemView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
              if (lockTimes.containsKey(packageName)) {
                appHolder.lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.rr));
                AppSettingsLauncher.removeLocked(packageName);
                lockTimes.remove(packageName);
                if (lockTimes.size() == 0) {
                  AppSettingsLauncher.clearAll();
                }
                ToastUtils.makeText(getApplicationContext(), getString(R.string.a8r, label), Toast.LENGTH_SHORT)
                    .show();
              } else {
                appHolder.lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.rp));
                AppSettingsLauncher.addLocked(packageName);
                lockTimes.put(packageName, System.currentTimeMillis());
                if (lockTimes.size() == 1) {
                  if (PermissionManager.needsUsageStatsSetting()) {
                    AppSettingsLauncher.clearPendingPrompt();
                    showUsageAlert();
                  } else {
                    AppSettingsLauncher.markEnabledSuccessfully();
                  }
                }
                ToastUtils.makeText(getApplicationContext(), getString(R.string.a8q, label), Toast.LENGTH_SHORT).show();
              }
            }
          });
        }
      }
    }

    @Override public int getItemCount() {
      // One extra row is counted for the header when present.
      return headerView == null ? apps.size() : apps.size() + 1;
    }

    final class AppViewHolder extends RecyclerView.ViewHolder {

      AppCompatImageView iconView;
      AppCompatImageView lockIcon;
      TextView titleView;

      AppViewHolder(View itemView) {
        super(itemView);
        // Header holders leave all three fields null; onBindViewHolder never touches them because
        // it skips view type 0.
        if (itemView != headerView) {
          iconView = (AppCompatImageView) itemView.findViewById(R.id.d5);
          lockIcon = (AppCompatImageView) itemView.findViewById(R.id.d7);
          titleView = (TextView) itemView.findViewById(R.id.d6);
        }
      }
    }
  }
}
