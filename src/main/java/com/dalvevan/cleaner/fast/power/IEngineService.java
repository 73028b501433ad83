package com.dalvevan.cleaner.fast.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;

/**
 * Binder contract of the security service: app scans, engine update and ability switch.
 */
public interface IEngineService extends IInterface {
    void startScanning(EngineInfoCallback callback) throws RemoteException;

    void switchAbilityMode(int mode, AbilitySwitchListener listener) throws RemoteException;

    void cancelAbilitySwitch() throws RemoteException;

    void startStatusMonitor(boolean userTriggered, EngineUpdateListener listener) throws RemoteException;

    void stopStatusMonitor() throws RemoteException;

    void scanSecurityInfo(List<HSSecurityInfo> securityInfos, IScanCallback callback) throws RemoteException;

    void scanApps(int filter, HSAppFilter appFilter, IScanCallback callback) throws RemoteException;

    void cancelAppScan() throws RemoteException;

    void linkBinderDeath(IBinder binder) throws RemoteException;

    abstract class Stub extends Binder implements IEngineService {
        static final String DESCRIPTOR = "com.dalvevan.cleaner.fast.power.IEngineService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEngineService asInterface(IBinder binder) {
            return binder == null ? null : (IEngineService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
