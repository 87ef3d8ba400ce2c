/*
 * Plain JUnit tests, without Robolectric, of the report queue and the thread that sends from it. A
 * ReportMsgBuffer is filled and a SendReportThread drains it once it is connected. What was sent
 * is read back from EMediaManager.a0().sentReports(), a list that lasts across tests, so each
 * check looks only at entries added after its own start.
 */
package quality.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.superrtc.mediamanager.EMediaManager;
import com.superrtc.qualityReport.ReportType;
import com.superrtc.qualityReport.ReportUtils;

import java.util.List;

import media.callback.ReportSocketHolder;
import quality.report.event.MemberAddEvent;
import quality.report.event.StreamAddEvent;

import org.junit.Test;

public class SendReportThreadTest {

    /**
     * A bare report that carries only a type, enough for the buffer and the thread to order and
     * route it.
     */
    private static ReportBase entry(ReportType type) {
        ReportBase b = new ReportBase();
        b.type = type;
        return b;
    }

    /**
     * Entries appended since index from, as a subList view of the shared list.
     */
    private static List<Object> sentSince(int from) {
        List<Object> all = EMediaManager.a0().sentReports();
        return all.subList(from, all.size());
    }

    /**
     * Polls every 20 ms for up to 5 seconds, with no looper to pump, and returns silently on
     * timeout so the following assert reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void conferenceEventsAreSentInOrderAfterInitAndExitEndsTheThread() throws Exception {
        // Baseline index, so that reports sent by earlier tests are ignored.
        int before = EMediaManager.a0().sentReports().size();
        boolean[] closed = {false};
        // Replaces the socket with a lambda that records being closed; the exit step checks both
        // that call and that the field is reset to null.
        ReportSocketHolder.reportWebSocket = () -> closed[0] = true;
        ReportUtils.b = 41;
        ReportMsgBuffer buffer = new ReportMsgBuffer();
        JoinConferenceEvent join = new JoinConferenceEvent();
        MemberAddEvent member = new MemberAddEvent();
        StreamAddEvent stream = new StreamAddEvent();
        ReportBase init = entry(ReportType.REPORT_OP_INIT);
        // Init is pushed after join and member yet must be sent first; until it is sent, the
        // thread holds back the events queued before it.
        buffer.push(join);
        buffer.push(member);
        buffer.push(init);

        SendReportThread thread = new SendReportThread(buffer);
        thread.setConnected(true);
        thread.start();
        waitFor(() -> sentSince(before).size() == 1);
        assertSame(init, sentSince(before).get(0));

        buffer.push(stream);
        // Called again after the new push; the three held-back events plus stream are then
        // expected in push order.
        thread.setConnected(true);
        waitFor(() -> sentSince(before).size() == 4);
        assertEquals(List.of(init, join, member, stream), sentSince(before));
        // join is numbered 42 and stream 44, leaving 43 for member between them; init, though sent
        // first, takes none of these numbers.
        assertEquals(42, join.counterId);
        assertEquals(44, stream.counterId);

        // An exit entry ends the thread. It closes the socket and clears the field, and it is not
        // itself added to sentReports, which stays at 4.
        buffer.push(entry(ReportType.REPORT_OP_EXIT));
        // join(5000) bounds the wait; the assert then checks that the thread has actually stopped.
        thread.join(5000);
        assertTrue(!thread.isAlive() && closed[0]);
        assertNull(ReportSocketHolder.reportWebSocket);
        assertEquals(4, sentSince(before).size());
    }

    @Test
    public void aFullBufferDropsItsOldestThirty() throws Exception {
        ReportMsgBuffer buffer = new ReportMsgBuffer();
        for (int i = 0; i < 301; i++) {
            ReportBase e = entry(ReportType.REPORT_OP_DATA);
            e.counterId = i;
            buffer.push(e);
        }
        assertEquals(30, buffer.pop().counterId);
    }
}
