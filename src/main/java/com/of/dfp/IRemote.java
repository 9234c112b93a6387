/*
 * Defines the binder contract between this client and the risk service, together with the
 * marshalling code for both ends. Stub runs in the service: onTransact reads the arguments for
 * each transaction code in a fixed order and calls the matching abstract method. Proxy runs in the
 * client: each method writes the interface token and arguments, sends a blocking transaction,
 * rethrows any exception reported by the service, and reads the result. asInterface chooses
 * between the two, so callers such as DFP_Api only ever see IRemote. Booleans cross as the int 1
 * or 0, and strings may be null.
 */
package com.of.dfp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * note: AIDL注意接口所在路径和包名
 */
public interface IRemote extends IInterface {

    /**
     * 获取全量风控参数
     *
     * @return
     * @throws RemoteException
     */
    String secRiskDFP() throws RemoteException;

    /**
     * 获取裁剪版风控参数
     *
     * @return
     * @throws RemoteException
     */
    String secRiskKeyDFP() throws RemoteException;

    /**
     * 新一代风控SDK - 启动风控设备分析SDK
     *
     * @param fixed_code 预分配访问码
     * @throws RemoteException
     */
    void secDFPStart(String fixed_code, String url1, String url2) throws RemoteException;

    /**
     * 停止风控
     * @param fixed_code 预分配访问码
     * @throws RemoteException
     */
    void secDFPStop(String fixed_code) throws RemoteException;

    /**
     * 设置事件参数
     *
     * @param fixed_code
     * @param Event        ;//场景
     * @param BPAccount    ;//业务大类
     * @param OperatorID   ;//业务小类
     * @param eventTime    ;//事件时间； yyyy-MM-dd HH:mm:ss
     * @param eventStatus  ;//事件状态
     * @throws RemoteException
     */
    void secDFPSetID(String fixed_code, String Event, String BPAccount, String OperatorID, String eventTime, boolean eventStatus) throws RemoteException;

    /**
     * 判断是否有任务正在运行
     *
     * @return
     * @throws RemoteException
     */
    boolean isSecRepeatTaskRunning() throws RemoteException;


    /**
     * 新一代风控SDK - 发送数据
     *
     * @param fixed_Authcode 预分配访问码
     * @param url1           通讯地址1
     * @param url2           通讯地址2
     * @param eventId
     */
    void sendSecDFP(String fixed_Authcode, String url1, String url2, String eventId) throws RemoteException;


/**
 * Base class the service implements; it attaches itself under DESCRIPTOR so that a lookup in the
 * same process finds the object directly.
 */
static abstract class Stub extends Binder implements IRemote {
    /**
     * Written as the token by the proxy and checked by the stub on each call, so both sides must
     * use the same string or enforceInterface fails.
     */
    private static final String DESCRIPTOR = "com.of.dfp.IRemote";

    /**
     * These codes are the wire identifiers shared by proxy and stub; changing one on only one side
     * routes calls to the wrong method. sendSecDFP is 6 and isSecRepeatTaskRunning is 7,
     * independent of declaration order.
     */
    static final int TRANSACTION_secRiskDFP = 1;
    static final int TRANSACTION_secRiskKeyDFP = 2;
    static final int TRANSACTION_secDFPStart = 3;
    static final int TRANSACTION_secDFPStop = 4;
    static final int TRANSACTION_secDFPSetID = 5;
    static final int TRANSACTION_sendSecDFP = 6;
    static final int TRANSACTION_isSecRepeatTaskRunning = 7;


    /**
     * Construct the stub at attach it to the interface.
     */
    public Stub() {
        // This registration is what lets queryLocalInterface in asInterface return this object.
        this.attachInterface(this, DESCRIPTOR);
    }


    /**
     * Cast an IBinder object into an com.of.dfp.IRemote interface,
     * generating a proxy if needed.
     */
    public static IRemote asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A null binder yields null. In the service's own process queryLocalInterface returns the
        // stub itself, so calls become direct Java calls without parcels; otherwise a Proxy wraps
        // the binder.
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IRemote))) {
            return ((IRemote) iin);
        }
        return new Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        // Returns true for each known code after writing a no-exception header and any result;
        // unknown codes fall through to Binder's default handling.
        switch (code) {
            // Answers the framework's descriptor query without checking a token.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_secRiskDFP: {
                // Rejects parcels whose token does not match DESCRIPTOR before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                String _result = this.secRiskDFP();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_secRiskKeyDFP: {
                data.enforceInterface(DESCRIPTOR);
                String _result = this.secRiskKeyDFP();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            // Arguments are read in exactly the order the proxy wrote them; swapping two reads
            // would shift values between parameters.
            case TRANSACTION_secDFPStart: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                this.secDFPStart(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_secDFPStop: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                this.secDFPStop(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_secDFPSetID: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                String _arg3;
                _arg3 = data.readString();
                String _arg4;
                _arg4 = data.readString();
                boolean _arg5;
                // Any nonzero int counts as true, matching the 1 or 0 that the proxy writes.
                _arg5 = (0 != data.readInt());
                this.secDFPSetID(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendSecDFP: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                String _arg3;
                _arg3 = data.readString();
                this.sendSecDFP(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isSecRepeatTaskRunning: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isSecRepeatTaskRunning();
                reply.writeNoException();
                // The boolean travels back as an int, which the proxy decodes.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }


    /**
     * Client-side wrapper around the remote binder; each method obtains two parcels and recycles
     * both in finally, even when transact or readException throws.
     */
    private static class Proxy implements IRemote {
        private android.os.IBinder mRemote;

        Proxy(android.os.IBinder remote) {
            mRemote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
            return mRemote;
        }

        /**
         * Not part of IRemote; it returns the same descriptor that the stub checks.
         */
        public String getInterfaceDescriptor() {
            return DESCRIPTOR;
        }

        @Override
        public String secRiskDFP() throws RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            String _result;
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                // Flags of 0 make the call block until the service replies.
                mRemote.transact(Stub.TRANSACTION_secRiskDFP, _data, _reply, 0);
                // The reply begins with the exception header written by the stub, so readException
                // must come before readString; the result can be null if the service returned
                // null.
                _reply.readException();
                _result = _reply.readString();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

        @Override
        public String secRiskKeyDFP() throws RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            String _result;
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                mRemote.transact(Stub.TRANSACTION_secRiskKeyDFP, _data, _reply, 0);
                _reply.readException();
                _result = _reply.readString();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

        @Override
        public void secDFPStart(String fixed_code, String url1, String url2) throws RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                // The write order here must match the three reads in the stub's
                // TRANSACTION_secDFPStart case.
                _data.writeString(fixed_code);
                _data.writeString(url1);
                _data.writeString(url2);
                mRemote.transact(Stub.TRANSACTION_secDFPStart, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public void secDFPStop(String fixed_code) throws RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(fixed_code);
                mRemote.transact(Stub.TRANSACTION_secDFPStop, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public void secDFPSetID(String fixed_code, String event, String bpAccount, String operatorID, String eventTime, boolean eventStatus) throws RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(fixed_code);
                _data.writeString(event);
                _data.writeString(bpAccount);
                _data.writeString(operatorID);
                _data.writeString(eventTime);
                // Encoded as 1 or 0 for the stub's nonzero test.
                _data.writeInt(((eventStatus) ? (1) : (0)));
                mRemote.transact(Stub.TRANSACTION_secDFPSetID, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public void sendSecDFP(String fixedAuthcode, String url1, String url2, String eventId) throws RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                // The parameter names differ from the interface declaration, but only the order
                // matters on the wire.
                _data.writeString(fixedAuthcode);
                _data.writeString(url1);
                _data.writeString(url2);
                _data.writeString(eventId);
                mRemote.transact(Stub.TRANSACTION_sendSecDFP, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }



        @Override
        public boolean isSecRepeatTaskRunning() throws RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            boolean _result;
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                mRemote.transact(Stub.TRANSACTION_isSecRepeatTaskRunning, _data, _reply, 0);
                _reply.readException();
                // Reads back the int that the stub wrote for its boolean result.
                _result = (0 != _reply.readInt());
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

    }

}
}
