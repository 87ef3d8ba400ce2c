/*
 * Lists songs in a RecyclerView, either from the stored history or from a scan of local music
 * files, and reports the tapped song to an optional MusicChoosedListener. Each update method
 * replaces the whole song list and redraws every row. A tap checks again whether the song's file
 * exists before passing the song on, because the file may have been removed after the list was
 * built.
 */
package com.talvaza.forum.newforum.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.talvaza.forum.R
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView
import com.wangjing.dbhelper.model.SongEntity

import app.common2.LocalMusicScanner
import app.common2.MediaFileUtils
import app.common2.TimeUtils
import app.forum.core.manager.DiscoverViewStateManager

class ChooseMusicAdapter(var  mContext: Context): RecyclerView.Adapter<ChooseMusicAdapter.ChooseMusicHolder>() {


    /**
     * Nullable because the history cast can give null, and getItemCount then reports 0 rows.
     */
    private  var songs: ArrayList<SongEntity>? = arrayListOf()

    private var listener: MusicChoosedListener? = null

    override fun getItemCount(): Int {
        return if(songs == null) {
            0
        } else songs!!.size
    }

    fun  setMusicLisener(listener: MusicChoosedListener) {
        this.listener = listener
    }

    fun updateHistroySongs() {
        // The cast requires the history to be an ArrayList or null; any other List type throws
        // ClassCastException.
        this.songs = DiscoverViewStateManager.getHistorySongs() as ArrayList<SongEntity>?
        notifyDataSetChanged()
    }

    fun updateLocalSongs() {

        val paths = arrayOf(Environment.getExternalStorageDirectory().getAbsolutePath())
        // scanFile runs asynchronously and has no callback here, so the scan on the next line
        // reads whatever is already indexed at this moment.
        MediaScannerConnection.scanFile(mContext, paths, null, null)
        this.songs = LocalMusicScanner.scan(mContext)

        notifyDataSetChanged()
    }



    class ChooseMusicHolder(view: View): BaseView(view) {
        var tvMusicName = getView<TextView>(R.id.tv_music_name)
        var tvMusicDesc = getView<TextView>(R.id.tv_music_desc)
        var divider = getView<View>(R.id.divider)
        var tvTime = getView<TextView>(R.id.tv_time)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ChooseMusicHolder, position: Int) {
        val song = songs!!.get(position)
        holder.tvMusicName.text = song.title + ""
        holder.tvMusicDesc.text = song.singer + "-" + song.title
        holder.tvTime.text = TimeUtils.formatElapsedClock(song.duration.toLong())
        // Hides the divider under the last row only. Rows are recycled, so the else branch must
        // show it again.
        if(position == songs!!.size - 1) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            // File presence is checked when the row is tapped, not when it is bound, so a file
            // deleted later triggers the toast instead of a callback.
            if(!MediaFileUtils.fileExists(song.filePath)) {
                Toast.makeText(mContext, "该文件已被删除，请选择其他文件", Toast.LENGTH_SHORT).show()
            } else {
                listener?.musicChoose(song)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseMusicHolder {
        return ChooseMusicHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_music_info, parent, false)
        )
    }


    interface MusicChoosedListener{
        fun musicChoose(song: SongEntity)
    }
}
