/*
 * Represents a user-created product that takes part in sync by carrying a server id and create and
 * last revision numbers. Ordinary saves go through updateDataBase, which stamps the last revision
 * one past the adapter's current sync revision and registers the object for sync before writing
 * it. The sync-side setters wrap their save in lockRevision/unlockRevision, so the incoming values
 * are stored without a fresh stamp.
 */
package com.velrerel.shopping.list.DataBase;

public class CustomProduct extends ProductBase implements ISyncObject {

	private long mCreateRev;
	private long mLastRev;
    private String mServerID;

    private boolean mRevLocked; //While set, updateDataBase does not bump the revision

    public static final long CUSTOM_PRODUCT_ID_OFFSET = 100000;

    public CustomProduct(DBAdapter dbAdapter, long id, long departmentId, long metricUnitId, long imperialUnitId, String name,
                         String comment, String serverID, Boolean isRemoved, long createRev, long lastRev)
    {
        super(dbAdapter, id, departmentId, metricUnitId, imperialUnitId, name , comment,isRemoved);
        mServerID = serverID;
        mCreateRev = createRev;
        mLastRev = lastRev;
        mRevLocked = false;
    }

    public CustomProduct(DBAdapter dbAdapter, long id, long departmentId, long metricUnitId, long imperialUnitId, String name, String comment)
    {
        // A new product starts with an empty server id, and both revisions are set to the next
        // sync revision; for example, a current revision of 7 gives 8.
        this(dbAdapter, id, departmentId, metricUnitId, imperialUnitId, name, comment, "", false, 0, 0);
        long rev = dbAdapter.getCurrentSyncRev() + 1;
        mLastRev = rev;
        mCreateRev = rev;
    }

    @Override
    protected  void updateDataBase(){
        DBAdapter adapter = getDBAdapter();
        if (adapter != null)
        {
            if(!mRevLocked)
            {
                long rev = adapter.getCurrentSyncRev();
                mLastRev = rev + 1; //Mark as product that need sync
                adapter.saveSyncObject(this);
            }
            adapter.updateCustomProduct(this);
        }
    }
    @Override
    public void increaseRevision() {
        DBAdapter adapter = getDBAdapter();
        if (adapter != null)
        {
            long rev = adapter.getCurrentSyncRev();
            mLastRev = rev + 1;
            adapter.updateCustomProduct(this);
        }
    }


    public void setLastRev(long lastRev){
        if(lastRev != mLastRev){
            mLastRev = lastRev;
            // The lock keeps updateDataBase from overwriting the value just set with a freshly
            // stamped revision.
            lockRevision();
            updateDataBase();
            unlockRevision();
        }
    }
    public void setServerID(String serverID){
        if(mServerID != serverID){
            mServerID = serverID;
            lockRevision();
            updateDataBase();
            unlockRevision();
        }
    }

    /**
     * Adds the fixed offset, so id 5 becomes 100005.
     */
    public long getIdWithOffset()
    {
        return getID() + CUSTOM_PRODUCT_ID_OFFSET;
    }
    public long getCreateRev(){
        return mCreateRev;
    }
    public long getLastRev(){
        return mLastRev;
    }
    @Override
    public String getServerID(){
        return mServerID;
    }
    @Override
    public boolean isCustom(){return true;}

    public void lockRevision() {
        mRevLocked = true;
    }
    public void unlockRevision() {
        mRevLocked = false;
    }



}
