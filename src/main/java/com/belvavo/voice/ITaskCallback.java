/*
 * Defines a Binder interface with one call, optResp(taskId, isSucc, msg), which reports a task's
 * result across processes. Stub is the receiving side. Its asInterface returns the local object
 * when the binder lives in the same process and otherwise wraps the binder in Proxy. Proxy writes
 * the interface token and the arguments into a Parcel and transacts. Stub.onTransact checks the
 * token, reads the arguments in the same order and calls optResp. The caller waits for the reply,
 * and readException checks its exception status.
 */
package com.belvavo.voice;

public interface ITaskCallback extends android.os.IInterface
{
	public abstract static class Stub extends android.os.Binder implements com.belvavo.voice.ITaskCallback
	{
		private static final java.lang.String DESCRIPTOR = "com.belvavo.voice.ITaskCallback";

		public Stub()
		{
			// Registering the descriptor lets queryLocalInterface find this object, so callers in
			// the same process skip marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static com.belvavo.voice.ITaskCallback asInterface(android.os.IBinder obj)
		{
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.belvavo.voice.ITaskCallback))) {
				return ((com.belvavo.voice.ITaskCallback)iin);
			}
			return new com.belvavo.voice.ITaskCallback.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code) {
				// Answers the framework's descriptor query with DESCRIPTOR.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_optResp:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					boolean _arg1;
					// The boolean travels as an int, and nonzero means true, matching the 1 or 0
					// the proxy writes.
					_arg1 = (0 != data.readInt());
					java.lang.String _arg2;
					_arg2 = data.readString();
					this.optResp(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.belvavo.voice.ITaskCallback
		{
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}

			public android.os.IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			public void optResp(int taskId, boolean isSucc, java.lang.String msg) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// The argument order here must match the reads in onTransact exactly.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(taskId);
					_data.writeInt(((isSucc)?(1):(0)));
					_data.writeString(msg);
					mRemote.transact(Stub.TRANSACTION_optResp, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					// Both parcels come from a pool and are returned to it even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		static final int TRANSACTION_optResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public void optResp(int taskId, boolean isSucc, java.lang.String msg) throws android.os.RemoteException;
}
