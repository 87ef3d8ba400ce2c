/*
 * Lock-guarded deque of report records, shared between producers calling push and a consumer
 * calling pop. Ordinary records enter at the front and pop takes from the back, so they leave
 * oldest-first. INIT records are added at the back instead, so they are the next one popped, ahead
 * of anything queued earlier. pop blocks on notEmpty until a push signals it. A queue of 300 sheds
 * 30 entries from the back before the new record is added.
 */
package quality.report;

import com.superrtc.qualityReport.ReportType;
import com.superrtc.qualityReport.ReportUtils;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public  class ReportMsgBuffer
{
    private static final String TAG ="ReportMsgBuffer";

    /**
     * Fullness is tested by equality before each insert. At 300 entries, 30 are removed, leaving
     * 270 before the new record goes in.
     */
    private final int maxSize = 300;

    private final int dropBatchSize = 30;

    /**
     * The front holds the newest ordinary records, and the back holds the next one pop returns.
     */
    private LinkedList<ReportBase> queue = new LinkedList<ReportBase>();

    private final Lock lock = new ReentrantLock();

    private final Condition notEmpty = lock.newCondition();

    private final Condition notFull = lock.newCondition();

    /**
     * These counters wrap at 15, so only every fifteenth data push, pop or empty wakeup is logged.
     */
    public int  pushDataCount = 0;

    public int  popDataCount  = 0;

    public int  popEmptyCount = 0;

    public ReportBase pop() throws InterruptedException {
        ReportBase ret;
        lock.lock();
        try {
            // Looping rather than checking once re-tests emptiness after every wakeup, including
            // spurious ones.
            while (queue.size() == 0){
                popEmptyCount++;
                if(popEmptyCount == 15){
                    ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG," 【Pop ReportBase 队列为空】" +" list size:" + queue.size() );
                    popEmptyCount = 0;
                }
                notEmpty.await();
            }
            ret = queue.pollLast();
            popDataCount++;
            if(popDataCount == 15){
                ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG," 【Pop ReportData】" + "  type:"+ ret.type.name() + "  list size:" + queue.size() );
                popDataCount = 0;
            }
            notFull.signal();
        } finally {
            lock.unlock();
        }

        return ret;
    }


    public void push(ReportBase data) throws InterruptedException {
        lock.lock();
        try {
            // Full => drop a batch of the oldest entries
            if (queue.size() == maxSize) {
                ReportUtils.c.a( ReportUtils.logLevel.LS_ERROR.ordinal(), TAG,"【Push ReportBase 队列已满】" +"list size:" + queue.size() );
                for (int i = 0; i < dropBatchSize; i++) {
                    // pollLast removes from the back, so the dropped records are the oldest ones
                    // plus any INIT records still waiting there.
                    queue.pollLast();
                }
            }
            if(data.type != ReportType.REPORT_OP_INIT){
                queue.addFirst(data);
                if(data.type == ReportType.REPORT_OP_DATA){
                    pushDataCount++;
                    if(pushDataCount == 15){
                        ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG,"【Push ReportData Data】"+" type:" + data.type.name() + "  list size:" + queue.size() );
                        pushDataCount = 0;
                    }
                }else{
                    // Records that are neither DATA nor INIT, such as events, are logged on every
                    // push.
                    ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG,"【Push ReportEvent Data】"+"  type:" + data.type.name() + "  list size:" + queue.size() );
                }
            }else{
                queue.addLast( data );
                ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG,"【Push ReportInit】" + " type:" + data.type.name() + "    list size:" + queue.size() );
            }
            // Wakes one waiting pop after either insert branch.
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

}
