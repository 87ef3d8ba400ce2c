/*
 * Consumer thread that drains a ReportMsgBuffer and hands each record to EMediaManager.a0().f2
 * while connected, and sleeps in 1 s steps otherwise. stoped and connected are volatile so other
 * threads can flip them through setStopped and setConnected. An EXIT record ends the loop. An INIT
 * record is sent and then clears connected, so sending resumes only after another
 * setConnected(true). Other records get consecutive counterIds, reseeded from ReportUtils.b + 1
 * after every disconnected pass. On exit the shared report websocket, if present, is closed and
 * cleared.
 */
package quality.report;

import com.superrtc.mediamanager.EMediaManager;
import com.superrtc.qualityReport.ReportType;
import com.superrtc.qualityReport.ReportUtils;

import media.callback.ReportSocketHolder;

public class SendReportThread extends Thread implements Runnable
{
    private static final String TAG = "SendReportRunnable";

    private volatile boolean stoped = false;
    private volatile boolean connected = false;
    public boolean  firstSend = true;

    private ReportMsgBuffer reportBuffer;

    public SendReportThread(ReportMsgBuffer buffer)
    {
        reportBuffer = buffer;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void setConnected( Boolean is_con )
    {
        ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG, "setIsConnected: " + is_con );
        connected  = is_con ;
    }


    public void setStopped(Boolean is_stop )
    {
        ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG, "setStoped: " + is_stop );
        stoped = is_stop;
    }

    @Override
    public void run() {
        ReportBase reportData = null;
        while(!stoped)
        {
              if( connected ){

                  try {
                      // pop blocks while the buffer is empty, so a stop flag set meanwhile takes
                      // effect only after the next record arrives or the thread is interrupted; an
                      // interrupt goes to the catch, which loops back to the flag check.
                      reportData = reportBuffer.pop();
                      if(reportData.type == ReportType.REPORT_OP_EXIT ){
                          ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG, "Recv stop msg to stop!" );
                          connected = false;
                          stoped = true;
                          break;
                      }else if(reportData.type == ReportType.REPORT_OP_INIT ){
                          ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG, " Send initData msg:" + reportData.toString() );
                          EMediaManager.a0().f2(reportData);
                          // Clearing connected sends the next pass into the sleep branch, which
                          // also resets firstSend.
                          this.setConnected( false );
                          continue;
                      }else{
                          if( firstSend ){
                              // Example: if ReportUtils.b is 41, the first record sent gets
                              // counterId 42 and the next gets 43.
                              ReportUtils.a_181 = ( ReportUtils.b + 1 );
                              firstSend = false;
                              ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG, "First Send ReportData counterId:" + ReportUtils.a_181 );
                          }
                          reportData.counterId = ReportUtils.a_181;
                          EMediaManager.a0().f2(reportData);
                          // The counter advances only after f2 returns. If f2 throws, the catch
                          // skips this line and the next record reuses the same counterId.
                          ReportUtils.a_181++;
                      }
                  } catch ( Exception e ) {
                      e.printStackTrace();
                      continue;
                  }

              }else{
                  firstSend = true;
                  ReportUtils.c.a( ReportUtils.logLevel.LS_ERROR.ordinal(), TAG,"Send ReportData sleep: 1s" );
                  try {
                      this.currentThread().sleep( 1000  );
                  } catch ( Exception e) {
                      e.printStackTrace();
                      // An interrupt during the sleep leaves the loop and goes straight to the
                      // websocket cleanup below.
                      break;
                  }
              }
        }

        // Runs however the loop ended: an EXIT record, the stop flag, or an interrupted sleep.
        if( ReportSocketHolder.reportWebSocket != null )
        {
            ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG, "report_websocket close" );
            ReportSocketHolder.reportWebSocket.close();
            ReportSocketHolder.reportWebSocket = null;
            ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG,  "reset report_websocket:" + ReportSocketHolder.reportWebSocket );
        }
        ReportUtils.c.a( ReportUtils.logLevel.LS_INFO.ordinal(), TAG, "SendReportRunnable thread stop!" );
    }

}
