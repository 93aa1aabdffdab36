/*
 * Defines a Binder remote interface of 25 calls and the two sides that carry those calls across
 * processes. SignTokenStub is the base class a service extends to receive calls. asInterface turns
 * an IBinder into a SignTokenService: it returns the same-process object when queryLocalInterface
 * finds one, and otherwise wraps the binder in SignTokenProxy. Each proxy method writes an
 * interface token and its arguments into a Parcel in a fixed order, sends it under its own
 * transaction code, rethrows any remote exception and then reads the result. The receiving side
 * must read the same code and argument order, because Parcel data carries no field names.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call may cross a process boundary through
 * SignTokenProxy. All results are ints, longs, byte arrays or string arrays, so each can be read
 * directly from a reply Parcel.
 */
public interface SignTokenService extends IInterface {

    /**
     * In SignTokenProxy each method has its own transaction code: queryStatus sends code 24 with
     * just the string.
     */
    int queryStatus(String file) throws RemoteException;

    /**
     * Sent as code 15; both arrays are written whole with writeByteArray, so a null array reaches
     * the other side as null rather than empty.
     */
    int verifySignature(String s, byte[] data, byte[] signature) throws RemoteException;

    int getVersion() throws RemoteException;

    /**
     * Sent as code 21, with arguments written in declared order: string, int, string, int.
     */
    int bindAccount(String s, int type, String name, int flags) throws RemoteException;

    /**
     * Sent as code 20, and the only call whose reply is read as a long rather than an int.
     */
    long getTimestamp(String s) throws RemoteException;

    int reset() throws RemoteException;

    /**
     * Sent as code 1, the only numbered code that SignTokenStub.onTransact handles itself.
     */
    int prepare() throws RemoteException;

    int setConfig(String name, int mask) throws RemoteException;

    /**
     * Sent as code 14; the result comes from createByteArray, so it can be null if the other side
     * wrote a null array.
     */
    byte[] wrapKey(String token, byte[] data) throws RemoteException;

    int close() throws RemoteException;

    /**
     * Can return null even when names were read, because the proxy checks a trailing flag in the
     * reply; callers must handle both null and an empty array.
     */
    String[] listNames(String filterName, int flags) throws RemoteException;

    int removeEntry(String s, int len) throws RemoteException;

    int lockRange(String target, int region, int size) throws RemoteException;

    /**
     * Sent as code 25; a null records argument is marshalled the same as an empty one, a count of
     * 0, so the receiver cannot tell them apart.
     */
    int updateRecords(String filepath, int num, int flags, int textSize, int alignment, byte[][] records) throws RemoteException;

    /**
     * Sent as code 23, the only call that writes a long argument.
     */
    int releaseHandle(long id) throws RemoteException;

    int setFlag(String file, int flag) throws RemoteException;

    byte[] loadData(String dataName) throws RemoteException;

    int deleteKey(String token) throws RemoteException;

    int setLimit(String name, int notify) throws RemoteException;

    int writeBlock(String s, byte[] data, int offset, int length) throws RemoteException;

    int checkAccess(String name) throws RemoteException;

    int setPriority(String file, int flag) throws RemoteException;

    byte[] fetchBlob(String name) throws RemoteException;

    int getErrorCode() throws RemoteException;

    int encodeBlock(String token, byte[] data, int nonce, int length) throws RemoteException;

    /**
     * Server-side base: a subclass supplies the 25 methods, and this class registers the
     * descriptor and dispatches incoming transactions to them.
     */
    abstract class SignTokenStub extends Binder implements SignTokenService {

        public SignTokenStub() {
            // attachInterface binds this object to the descriptor, so that a queryLocalInterface
            // call in the same process with a matching descriptor returns this object directly
            // instead of a proxy.
            attachInterface(SignTokenStub.this, StringDecoder.valueOf("hdo~bgk>bwpag\u007fca7q~enjp2$", 41));
        }

        /**
         * Resolves a binder into a usable interface: null for a null binder or a LookupException,
         * the local object when one is attached, otherwise a new proxy on each call.
         */
        public static SignTokenService asInterface(IBinder iBinder){
            // A null binder, such as one from a service that is not connected, yields null rather
            // than a proxy around nothing.
            if (iBinder == null){
                return null;
            }

            try {
                // queryLocalInterface returns non-null only when the binder is a local Binder that
                // attached this same descriptor string.
                IInterface iInterface = iBinder.queryLocalInterface(StringDecoder.equals(131, "bjatham$xin{}yek=\u007fpodlvh~"));
                // The instanceof test keeps the cast from failing if a local object attached under
                // this descriptor does not implement this interface.
                if (iInterface != null && iInterface instanceof SignTokenService) {
                    return (SignTokenService) iInterface;
                }
                // A remote binder, or a local one of the wrong type, is wrapped so that calls are
                // marshalled through transact.
                return new SignTokenProxy(iBinder);
            } catch (LookupException e){
                // A LookupException gives the same null as a missing binder, so callers cannot
                // tell the two cases apart.
                return null;
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own Binder, so handing it to another process exposes this object.
            return SignTokenStub.this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This value equals IBinder.INTERFACE_TRANSACTION, the code Binder uses to ask an
                // object for its descriptor; the reply is only the string, with no exception
                // header.
                case 1598968902:
                    reply.writeString(StringDecoder.equals(-61,"\"*!4(!-d8).;=9%+}?0/$,6(>"));
                    return true;
                case 1:
                    // enforceInterface checks the token written by the caller's
                    // writeInterfaceToken against this descriptor and throws SecurityException if
                    // they differ.
                    data.enforceInterface(StringDecoder.equals(3,"bjatham$xin{}yek=\u007fpodlvh~"));
                    // Integer.parseInt("0") evaluates to 0, so the condition is false and
                    // prepare() is always called; its result becomes the reply value.
                    int prepare = Integer.parseInt("0") != 0 ? 1 : prepare();
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(prepare);
                    return true;
                default:
                    // All other codes, including 2 to 25 sent by the proxy, go to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: holds the remote binder and turns each interface call into one synchronous
         * transact.
         */
        public static class SignTokenProxy implements SignTokenService {
            /**
             * The binder every call is sent through; asBinder returns it unchanged.
             */
            private final IBinder remote;
            public SignTokenProxy(IBinder iBinder) {
                this.remote = iBinder;
            }


            /**
             * Sent as code 8. The steps here repeat in every proxy method: obtain two parcels,
             * write the token and arguments, transact, read the exception header, read the result,
             * recycle both parcels.
             */
            @Override
            public int checkAccess(String name) throws RemoteException {
                // Parcels come from a shared pool, so each obtain is matched by a recycle in the
                // finally block below.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.valueOf("ekbug`n%\u007fhmzbxfj:~snkmuiy", 4));
                    data.writeString(name);
                    // Flag 0 makes the call blocking, so the reply is filled in by the time
                    // transact returns.
                    remote.transact(8, data, reply, 0);
                    // Rethrows an exception written by the remote side; when that happens, tmp is
                    // never read and the finally still recycles both parcels.
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    // tmp is read before recycling, because the reply's contents are no longer
                    // usable once it goes back to the pool.
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int setPriority(String file, int flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.valueOf("txsjvs\u007f2n{|uskw}+mbqz~d~h", 1045));
                    data.writeString(file);
                    data.writeInt(flag);
                    remote.transact(18, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }


            @Override
            public int getErrorCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.equals(6,"gil{ebh#}jsd`z`l8|}`ioso{"));
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int encodeBlock(String token, byte[] data, int nonce, int length) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data1.writeInterfaceToken(StringDecoder.equals(1131, "*\")< 95| 16#%1-#u78',tnpf"));
                    data1.writeString(token);
                    data1.writeByteArray(data);
                    data1.writeInt(nonce);
                    data1.writeInt(length);
                    remote.transact(13, data1, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data1.recycle();
                }
                return tmp;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int verifySignature(String s, byte[] data, byte[] signature) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data1.writeInterfaceToken(StringDecoder.valueOf("gil{ebh#}jsd`z`l8|}`ioso{",6));
                    data1.writeString(s);
                    data1.writeByteArray(data);
                    data1.writeByteArray(signature);
                    remote.transact(15, data1, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data1.recycle();
                }
                return tmp;
            }

            @Override
            public byte[] fetchBlob(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.valueOf("n~u`|}q8d}zoiuig1+$;00*4\"", 1071));
                    data.writeString(name);
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                    tmp = reply.createByteArray();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }


            @Override
            public int bindAccount(String s, int type, String name, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.equals(164,"ekbug`n%\u007fhmzbxfj:~snkmuiy"));
                    data.writeString(s);
                    data.writeInt(type);
                    data.writeString(name);
                    data.writeInt(flags);
                    remote.transact(21, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public String[] listNames(String target, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String[] names;
                int present;
                try {
                    data.writeInterfaceToken(StringDecoder.valueOf("s}pgy~|7i~\u007fhlvtx,ha|usg{o",18));
                    data.writeString(target);
                    data.writeInt(flags);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    // A negative count would make the array allocation below throw
                    // NegativeArraySizeException, and the finally still recycles both parcels.
                    int length = reply.readInt();
                    names = new String[length];
                    // Strings are read in order, so names[i] holds the i-th string the other side
                    // wrote; a count of 0 gives an empty array.
                    for (int i = 0; i < length; i++) {
                        names[i] = reply.readString();
                    }
                    // trailing flag tells whether the list is valid
                    present = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                // Reached only if every read succeeded. The flag must be exactly 1; for example, a
                // reply of count 2, two names and flag 0 returns null and discards both names.
                if (present != 1) {
                    return null;
                }
                return names;
            }


            @Override
            public int close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.equals(16,"q\u007fva{|r9k|ynntjf.jgzwqium"));
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public byte[] wrapKey(String token, byte[] data) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] tmp;
                try {
                    data1.writeInterfaceToken( StringDecoder.equals(27,"zrylpie,pafsua}s%ghw|d~`v"));
                    data1.writeString(token);
                    data1.writeByteArray(data);
                    remote.transact(14, data1, reply, 0);
                    reply.readException();
                    tmp = reply.createByteArray();
                }finally {
                    reply.recycle();
                    data1.recycle();
                }
                return tmp;
            }

            @Override
            public int setConfig(String name, int mask) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.equals(-11,"483*63?r.;<uskw}+mbqz~d~h"));
                    data.writeString(name);
                    data.writeInt(mask);
                    remote.transact(17, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            /**
             * Not declared in SignTokenService; it only returns a decoded string and sends
             * nothing.
             */
            public String getInterfaceName() {
                return StringDecoder.equals(32,"aofqklb){li~~dzv>zwjgaye}");
            }

            @Override
            public int reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.valueOf("l`kb~{w:fstmksoe3uzyrvlv`",13));
                    remote.transact(22, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int queryStatus(String file) throws RemoteException {
                int tmp;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken( StringDecoder.equals(3,"bjatham$xin{}yek=\u007fpodlvh~"));
                    data.writeString(file);
                    remote.transact(24, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken( StringDecoder.equals(75,"*\")< 95| 16#%1-#u78',4.0&"));
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public long getTimestamp(String s) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                long tmp;
                try {
                    data.writeInterfaceToken(StringDecoder.equals(6,"gil{ebh#}jsd`z`l8|}`ioso{"));
                    data.writeString(s);
                    this.remote.transact(20, data, reply, 0);
                    reply.readException();
                    tmp = reply.readLong();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }



            @Override
            public int prepare() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.valueOf("s}pgy~|7i~\u007fhlv48l(!<53';/", 178));
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int lockRange(String target, int region, int size) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken(StringDecoder.valueOf("ffmxdei |urga}ao9s|chhrlz", 1287));
                    data.writeString(target);
                    data.writeInt(region);
                    data.writeInt(size);
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int releaseHandle(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.equals(139,"jbi|`yu<`qvceqmc5wxgltnpf"));
                    data.writeLong(id);
                    remote.transact(23, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int setFlag(String file, int flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.valueOf("2:1$81=t(9>+-)5;m/ ?4<&8.", 83));
                    data.writeString(file);
                    data.writeInt(flag);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public byte[] loadData(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.valueOf("#- 7).,g9./8<&$(|81,%#7+?", 66));
                    data.writeString(name);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    tmp = reply.createByteArray();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int deleteKey(String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.equals(305,"p|wfz\u007fs6j\u007fxiowk9o)&=62(:,"));
                    data.writeString(token);
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int setLimit(String name, int notify) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.valueOf("0<7&:?3v*?8)/7+9o)&=62(:,", 81));
                    data.writeString(name);
                    data.writeInt(notify);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int writeBlock(String s, byte[] data, int offset, int length) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data1.writeInterfaceToken(StringDecoder.equals(4, "ekbug`n%\u007fhmzbxfj:~snkmuiy"));
                    data1.writeString(s);
                    data1.writeByteArray(data);
                    data1.writeInt(offset);
                    data1.writeInt(length);
                    remote.transact(3, data1, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data1.recycle();
                }
                return tmp;
            }

            @Override
            public int removeEntry(String s, int len) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.equals(49,"p|wfz\u007fs6j\u007fxiowk9o)&=62(:,"));
                    data.writeString(s);
                    data.writeInt(len);
                    remote.transact(19, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }

            @Override
            public int updateRecords(String filepath, int num, int flags, int textSize, int alignment, byte[][] records) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int tmp;
                try {
                    data.writeInterfaceToken( StringDecoder.valueOf("bjatham$xin{}yek=\u007fpodlvh~", 3));
                    data.writeString(filepath);
                    data.writeInt(num);
                    data.writeInt(flags);
                    data.writeInt(textSize);
                    data.writeInt(alignment);
                    // A null records array is written as a count of 0, so the receiver reads no
                    // arrays.
                    if (records == null){
                        data.writeInt(0);
                    }else {
                        // The count is written before the arrays so the receiver knows how many to
                        // read; for example, two records give count 2 and then two length-prefixed
                        // arrays.
                        data.writeInt(records.length);
                        for (int i = 0;i< records.length;i++){
                            // Each record is written with writeByteArray, so a null element goes
                            // out as Parcel's null-array marker and does not stop the loop.
                            data.writeByteArray(records[i]);
                        }
                    }
                    remote.transact(25, data, reply, 0);
                    reply.readException();
                    tmp = reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return tmp;
            }
        }

    }


}
