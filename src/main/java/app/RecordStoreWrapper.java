/*
 * Wraps one MIDP RecordStore opened by name, creating it if absent, and turns record-store
 * exceptions into defaults: 0 for counts, sizes and new IDs, null for reads, nothing for writes.
 * readInt, writeInt, readString and writeString pack values into caller-owned byte arrays as
 * big-endian ints and two bytes per char. A record is built in such a buffer and passed to
 * addRecord or writeRecord, then read back by offset after readRecord. close ends use of the
 * store.
 */
package app;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

public class RecordStoreWrapper
{
        protected RecordStore store;
        protected String name;

        public RecordStoreWrapper(String s)
        {
                try
                {
                        name = s;
                        // If opening fails, store stays null.
                        store = RecordStore.openRecordStore(name, true);
                } catch(RecordStoreFullException rsfe)
                {

                } catch(RecordStoreException rse)
                {

                }
        }

        public int getRecordCount()
        {
                int ret = 0;
                try
                {
                        // 0 on error, the same value as an empty store.
                        ret = store.getNumRecords();
                } catch(RecordStoreException rse)
                {

                }

                return ret;
        }

        public byte[] readRecord(int index)
        {
                byte[] ret = null;
                try
                {
                        // index is a record ID, and RMS record IDs start at 1; null on error.
                        ret = store.getRecord(index);
                } catch(RecordStoreFullException rsfe)
                {

                } catch(RecordStoreException rse)
                {

                }
                return ret;
        }
        public void writeRecord(int index, byte[] data, int offset, int len)
        {
                try
                {
                        store.setRecord(index, data, offset, len);
                } catch(RecordStoreFullException rsfe)
                {

                } catch(RecordStoreException rse)
                {

                }
        }
        public int addRecord(byte[] data, int offset, int len)
        {
                int ret = 0;
                try
                {
                        // RMS IDs start at 1, so the 0 kept on failure marks that nothing was
                        // added.
                        ret = store.addRecord(data, offset, len);
                } catch(RecordStoreFullException rsfe)
                {

                } catch(RecordStoreException rse)
                {

                }
                return ret;
        }

        public int readInt(byte[] data, int offset)
        {
                int result = 0;
                // Big-endian: bytes 0x00 0x00 0x01 0x02 give 0x0102, which is 258.
                result = 0xff & data[offset];
                result = result << 8;

                result |= 0xff & data[offset + 1];
                result = result << 8;

                result |= 0xff & data[offset + 2];
                result = result << 8;

                result |= 0xff & data[offset + 3];

                return result;
        }
        public void writeInt(int i, byte[] data, int offset)
        {
        
                // Writes the high byte first; 258 becomes 0x00 0x00 0x01 0x02, the layout readInt
                // expects.
                data[offset] = (byte)((0xffffff00 & i)>>24);
                data[offset + 1] = (byte)((0xff0000 & i)>>16);
                data[offset + 2] = (byte)((0xff00 & i)>>8);
                data[offset + 3] = (byte)(0xff&i);
        }

        public String readString(byte[] data, int offset, int lengthInByte)
        {
        
                // Two bytes per char, high byte first; an odd last byte is dropped, so
                // lengthInByte 5 gives 2 chars.
                char[] chs = new char[(lengthInByte>>1)];
                for(int i = 0; i < chs.length; i++)
                {
                        chs[i] = (char) 0;
                        char cHigh = (char) ((char) 0xff & data[offset + (i<<1)]);
                        cHigh = (char) (cHigh << 8);
                        chs[i] |= cHigh;

                        char cLow = (char) ((char) 0xff & data[offset + (i<<1) + 1]);
                        chs[i] |= cLow;
                }

                return new String(chs);
        }

        public int writeString(String s, byte[] data, int offset)
        {
                // Returns the bytes written, 2 per char, and 0 for null or empty; data must have
                // room up to offset + 2 × length.
                if(s == null || s.length() < 1) return 0;
                int len = 0;
                for (int i = 0; i < s.length(); i++) 
                {
                        int j = (int) s.charAt(i);
                        byte b1 = (byte) (j >> 8 & 255);
                        byte b2 = (byte) (j & 255);
                        data[offset + (i<<1)] = b1;
                        data[offset + (i<<1) + 1] = b2;
                        len += 2;
                }

                return len;
        }

        public int getRecordSize(int index)
        {
                int ret = 0;

                try
                {
                        // 0 on error.
                        ret = store.getRecordSize(index);
                } catch(RecordStoreException rse)
                {

                }

                return ret;
        }

        public static void deleteStore(String recordName)
        {
                try
                {
                        // Static, so it works on any store name; RMS refuses to delete an open
                        // store, and that failure is swallowed here.
                        RecordStore.deleteRecordStore(recordName);
                } catch(RecordStoreException rse)
                {

                }
        }

        public void close()
        {
                try
                {
                        // After this the wrapper's store is closed and the other methods cannot
                        // use it.
                        store.closeRecordStore();
                } catch(RecordStoreException rse)
                {

                }
        }
}
