/*
 * Lets the user record voice in fragments, undo the last fragment and play back the result through
 * the shared player from PlayerManager. A RecordProgressBar draws the fragments, while a SeekBar
 * on the same scale shows and seeks playback, its reachable range cut to the recorded extent.
 * Button states follow the recording flags and the player's status callbacks. User actions go to a
 * Listener, which must be set before clicks do anything. While a recording loads, a stub-inflated
 * view shows cycling text.
 */
package com.torlaria.teldalio.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.IPlayback;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.model.Song;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

import java.util.List;

/**
 * 动态录音bar
 */
public class WriteRecordVoiceView extends FrameLayout implements IPlayback.Callback {

    public static final int ANIMATION_DURATION = 800;
    private static final String TAG = "WriteRecordVoiceView";
    private static final long UPDATE_PROGRESS_INTERVAL = 1000;
    @Bind(R.id.write_bottom_record_controller)
    protected View mRecordContainer;
    @Bind(R.id.write_bottom_undo_record)
    protected View mUndoBtn;
    @Bind(R.id.write_bottom_record)
    protected ImageView mRecordBtn;
    @Bind(R.id.write_bottom_play_record)
    protected View mPlayBtn;
    @Bind(R.id.write_record_voice_progress)
    protected RecordProgressBar mRecordProgress;
    @Bind(R.id.write_play_voice_progress)
    protected SeekBar mPlayProgress;
    @Bind(R.id.record_duration)
    protected TextView mTiming;
    @Bind(R.id.write_record_download_stub)
    protected ViewStub mViewStub;
    /**
     * Both stay null until startDownloadAnimation inflates mViewStub; a non-null
     * mRecordDownloadContainer keeps the stub from being inflated twice.
     */
    protected TextView mRecordLoad;
    protected View mRecordDownloadContainer;
    private String[] mDownloadStringArray;
    private boolean mIsRecording;
    private boolean mIsRecordFinish;
    /**
     * Set only by recordError and not cleared in this class, so once set, startRecord only shows
     * an error toast.
     */
    private boolean ismIsRecordError;
    private Listener mListener;
    /**
     * 播放进度回调Handler
     */
    private Handler mPlayHandler = new Handler();
    private IPlayback mPlayer;
    /**
     * Playback position, in the player's own units, from which the next playRecord starts; drags,
     * pauses and completion update it.
     */
    private int mCurrentPlayTime;
    /**
     * Grows by one per animation step and is taken modulo the array length, so the texts repeat in
     * a cycle.
     */
    private int mNextDownloadString;
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged ( SeekBar seekBar, int progress, boolean fromUser ) {
            // Keeps the thumb within the recorded part, since the bar's max spans the whole record
            // scale.
            if ( progress >= getPlayBarMaxScroll() ) {
                seekBar.setProgress(( int ) getPlayBarMaxScroll());
            }
        }

        @Override
        public void onStartTrackingTouch ( SeekBar seekBar ) {
            // Stops the refresh loop so it doesn't move the thumb while the user drags it.
            mPlayHandler.removeCallbacks(mProgressCallback);
        }

        @Override
        public void onStopTrackingTouch ( SeekBar seekBar ) {
            mCurrentPlayTime = getCurrentPauseTime(seekBar.getProgress());
            if ( mPlayer.isPlaying() ) {
                mPlayer.seekTo(mCurrentPlayTime);
                mPlayHandler.removeCallbacks(mProgressCallback);
                mPlayHandler.post(mProgressCallback);
            } else if ( mCurrentPlayTime == mRecordProgress.getRecordCompletedTime() ) {
                mCurrentPlayTime = 0;
            }
        }
    };
    private Runnable mProgressCallback = new Runnable() {

        @Override
        public void run () {

            if ( mPlayer.isPlaying() ) {
                // Maps playback position to bar units by the fraction played, e.g. progress 30000
                // of duration 60000 with a recorded extent of 600 gives 300. The duration is a
                // float, so the division keeps its fraction.
                int pos = ( int ) (getPlayBarMaxScroll() * (mPlayer.getProgress() / getCurrentPlayDuration()));
                // The loop reposts itself only while playing and in range; onPlayStatusChanged
                // restarts it once it stops.
                if ( pos >= 0 && pos <= mPlayProgress.getMax() ) {
                    // The animated setProgress overload exists only from API 24.
                    if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                        mPlayProgress.setProgress(pos, true);
                    } else {
                        mPlayProgress.setProgress(pos);
                    }
                    mPlayHandler.postDelayed(this, UPDATE_PROGRESS_INTERVAL);
                }
            }
        }
    };
    private RecordProgressBar.OnRecordListener mRecordListener = new RecordProgressBar.OnRecordListener() {

        @Override
        public void onRestart () {
            // On restart the view returns to its first-record state, where only the record button
            // is usable.
            mRecordBtn.setImageResource(R.drawable.bj_luzhi_first);
            mRecordBtn.setEnabled(true);
            mUndoBtn.setEnabled(false);
            mPlayBtn.setEnabled(false);
            if ( mListener != null ) {
                mListener.onRestart();
            }
        }
    };
    private Runnable mDownloadAnimationRun = new Runnable() {
        @Override
        public void run () {
            if ( mRecordLoad != null ) {
                // Posted through the view's own queue, which is what stopDownloadAnimation's
                // removeCallbacks cancels.
                mRecordLoad.setText(mDownloadStringArray[mNextDownloadString++ % mDownloadStringArray.length]);
                postDelayed(this, ANIMATION_DURATION);
            }
        }
    };

    public WriteRecordVoiceView ( Context context ) {
        super(context);
        init(context);
    }

    public WriteRecordVoiceView ( Context context, AttributeSet attrs ) {
        super(context, attrs);
        init(context);
    }

    public WriteRecordVoiceView ( Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(
            api = Build.VERSION_CODES.LOLLIPOP
    )
    public WriteRecordVoiceView ( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes ) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init ( Context context ) {
        inflate(context, R.layout.view_write_bottom_record_voice, this);
        // Binding must follow inflation, since the views it looks up exist only afterwards.
        ButterKnife.bind(this, this);
        mUndoBtn.setEnabled(false);
        mPlayBtn.setEnabled(false);

        mRecordProgress.setOnRecordListener(mRecordListener);
        mPlayProgress.setOnSeekBarChangeListener(mSeekBarListener);
        // Both bars share one scale, so a position means the same point on each.
        mPlayProgress.setMax(mRecordProgress.getMax());
        mPlayer = PlayerManager.getInstance();
        // Registers for status and completion callbacks from the shared player;
        // onDetachedFromWindow unregisters.
        mPlayer.registerCallback(this);
        // Starts the refresh loop, which ends at once unless the player is already playing.
        mPlayHandler.post(mProgressCallback);

        mDownloadStringArray = new String[] {context.getString(R.string.widget_record_download1), context.getString(
                R.string.widget_record_download2), context.getString(R.string.widget_record_download3), context.getString(
                R.string.widget_record_download4)};
    }


    private float getCurrentPlayDuration () {
        return mPlayer.getPlayingSongDuration();
    }


    @OnClick ({
            R.id.write_bottom_btn_container, R.id.write_bottom_undo_record, R.id.write_bottom_record, R.id.write_bottom_play_record})
    public void onClick ( final View view ) {
        // Until setListener is called every click is ignored. The container id has no case below,
        // so its clicks do nothing past this check.
        if ( mListener == null ) {
            return;
        }
        switch ( view.getId() ) {
            case R.id.write_bottom_undo_record:
                // The record button is blocked for 500 ms while the undo dialog opens, so a quick
                // second tap can't start recording.
                mRecordBtn.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run () {
                        mRecordBtn.setEnabled(true);
                    }
                }, 500);
                AlterDialog.showDialog(getContext(), getContext().getString(R.string.write_record_undo), getContext()
                        .getString(R.string.fal), getContext().getString(R.string.yes), new AlterDialog.Listener() {
                    @Override
                    public void onConfirm () {
                        mIsRecordFinish = false;
                        mRecordBtn.setEnabled(true);
                        mRecordBtn.setImageResource(R.drawable.bj_luzhi);
                        // Read before undoing because undoLastRecord shrinks the recorded extent;
                        // with 500 and a new extent of 300, changePlayBarProgress moves the thumb
                        // to 300 and resets play time to 0.
                        int pos = mPlayProgress.getProgress();
                        mRecordProgress.undoLastRecord();
                        mListener.onUndo();
                        changePlayBarProgress(pos);
                    }
                });
                break;
            case R.id.write_bottom_record:
                if ( checkRecordAudioPermission() ) {
                    // The same button starts or pauses; after starting it stays disabled for 3000
                    // ms, after pausing for 500 ms.
                    if ( !mIsRecording && !mIsRecordFinish ) {
                        restrictClick(view, 3000);
                        startRecord();
                    } else {
                        restrictClick(view, 500);
                        pauseRecord();
                    }
                } else {
                    // The context must be an Activity for these casts. The toast appears when no
                    // rationale is expected, as on a first request or after a permanent refusal;
                    // the result goes to the Activity's onRequestPermissionsResult.
                    if ( !ActivityCompat.shouldShowRequestPermissionRationale(( Activity ) getContext(),
                            Manifest.permission.RECORD_AUDIO) ) {
                        ToastUtil.showLong(getResources().getString(
                                R.string.permission_record_audio_remind));
                    }
                    ActivityCompat.requestPermissions(
                            ( Activity ) getContext(), new String[] {Manifest.permission.RECORD_AUDIO},
                            1002);
                }
                break;
            case R.id.write_bottom_play_record:
                // Pausing happens here, but starting playback is left to the listener through
                // onPlaying.
                if ( mPlayer.isPlaying() ) {
                    mPlayer.pause();
                    mListener.onPlayPause();
                } else {
                    mListener.onPlaying();
                }
                break;
        }
    }

    private float getPlayBarMaxScroll () {
        // The recorded extent on the record bar, which bounds the play bar's reachable range.
        return mRecordProgress.getCurrentRecordProgress();
    }


    /**
     * Sets the buttons for three cases: recording, stopped while the player plays, and idle.
     */
    private void clickRecordBtnState () {
        if ( mIsRecording ) {
            mRecordBtn.setImageResource(R.drawable.bj_luzhi_prs);
            mUndoBtn.setEnabled(false);
            mPlayBtn.setEnabled(false);
        } else {
            if ( mPlayer.isPlaying() ) {
                mRecordBtn.setImageResource(R.drawable.bj_luzhi_disable);
                mRecordBtn.setEnabled(false);
                mUndoBtn.setEnabled(false);
            } else {
                mRecordBtn.setImageResource(R.drawable.bj_luzhi);
                mUndoBtn.setEnabled(true);
                mPlayBtn.setEnabled(true);
                mPlayBtn.setSelected(false);
            }
        }
    }

    private void startRecord () {
        // With the error flag set, only the toast appears and no state or button changes.
        if ( !ismIsRecordError ) {
            mIsRecording = true;
            mPlayProgress.setEnabled(false);
            mListener.onRecording();
        } else {
            ToastUtil.show(R.string.widget_voice_record_error);
        }
        if ( !ismIsRecordError ) {
            mRecordProgress.setProgressState(RecordProgressBar.State.START);
            clickRecordBtnState();
        }
    }

    public void pauseRecord () {
        if ( mIsRecording ) {
            mIsRecording = false;
            mPlayProgress.setEnabled(true);
            mRecordProgress.setProgressState(RecordProgressBar.State.PAUSE);
            // Play is enabled only while at least one fragment remains.
            if ( !mRecordProgress.recordListIsEmpty() ) {
                mPlayBtn.setEnabled(true);
            }
            clickRecordBtnState();
            mListener.onRecordPause();
            // A fragment shorter than RECORDING_MINIMUM_TIME is dropped after the pause, so the
            // listener gets onRecordPause, then onUndo.
            if ( mRecordProgress.getFragmentDuration() < RecordProgressBar.RECORDING_MINIMUM_TIME ) {
                mRecordProgress.undoLastRecord();
                mListener.onUndo();
            }
        }
    }

    public void recordError () {
        ismIsRecordError = true;
        mIsRecording = false;
    }

    /**
     * 录制完成 不能继续录制
     */
    public void finishRecord () {
        // Until an undo clears mIsRecordFinish, the record button stays disabled with the end
        // image.
        mRecordProgress.recordFinish();
        mIsRecording = false;
        mIsRecordFinish = true;
        mPlayBtn.setEnabled(true);
        mUndoBtn.setEnabled(true);
        mPlayProgress.setEnabled(true);

        mRecordBtn.setEnabled(false);
        mRecordBtn.setImageResource(R.drawable.bj_luzhi_end);

    }

    public void updateProgressList ( List<Integer> progressList ) {
        // Replaces the fragment list; with no entries, as Util.noEmpty judges, the bar goes back
        // to its start instead of redrawing.
        mRecordProgress.clearProgressList();
        if ( Util.noEmpty(progressList) ) {
            for ( Integer aProgressList : progressList ) {
                mRecordProgress.putProgressList(aProgressList);
            }
            mRecordProgress.setProgressState(RecordProgressBar.State.REDRAW);
            mRecordProgress.invalidate();
        } else {
            mRecordProgress.backToStart();
        }
    }

    public void playRecord () {
        // At the end of the recording the position rewinds to 0.
        if ( mCurrentPlayTime == mPlayer.getPlayingSongDuration() ) {
            mCurrentPlayTime = 0;
        }

        /*如果从开始播放不需要调用seek*/
        if ( mCurrentPlayTime != mPlayer.getProgress() ) {
            // E.g. after a drag to 5000 with the player at 12000, the current song replays from
            // 5000; with both at 12000 the else branch just resumes.
            mPlayer.play(mPlayer.getPlayingSong(), mCurrentPlayTime);
        } else {
            mPlayer.play();
        }
    }

    public void playRecord ( String path, int duration ) {
        // A new Song is built per call and played from mCurrentPlayTime, so a position saved
        // earlier still applies.
        Song song = new Song();
        song.setPath(path);
        song.setDuration(duration);
        mPlayer.play(song, mCurrentPlayTime);
    }

    public void pausePlay () {
        if ( mPlayer.isPlaying() ) {
            mPlayer.pause();
            // Saved so playRecord can resume from here.
            mCurrentPlayTime = mPlayer.getProgress();
            mListener.onPlayPause();
        }
    }

    private void changePlayBarProgress ( int pos ) {
        // Acts only when the old position lies past the new extent; the thumb then moves to the
        // extent's end and playback restarts from 0.
        if ( pos > getPlayBarMaxScroll() ) {
            mCurrentPlayTime = 0;
            mPlayProgress.setProgress(( int ) getPlayBarMaxScroll());
        }
    }

    private int getCurrentPauseTime ( int progress ) {
        // Returns 0 for a zero extent instead of dividing by it. Otherwise the completed time is
        // scaled by progress over extent, e.g. 60000 with progress 150 of 600 gives 15000.
        if ( getPlayBarMaxScroll() == 0 ) {
            return 0;
        } else {
            return ( int ) (mRecordProgress.getRecordCompletedTime() * (progress / getPlayBarMaxScroll()));
        }
    }

    protected boolean checkRecordAudioPermission () {
        return ( ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED );
    }

    public void setListener ( Listener listener ) {
        mListener = listener;
    }

    @Override
    public void onComplete ( @Nullable Song song ) {
        // Null songs are ignored. Setting play time to the full duration makes the next playRecord
        // rewind to 0.
        if ( song != null ) {
            mPlayProgress.setProgress(( int ) getPlayBarMaxScroll());
            mCurrentPlayTime = mPlayer.getPlayingSongDuration();
            mPlayBtn.setSelected(false);
            mUndoBtn.setEnabled(true);
            if(! mIsRecordFinish) {
                mRecordBtn.setEnabled(true);
                mRecordBtn.setImageResource(R.drawable.bj_luzhi);
            }
            if ( mListener != null ) {
                mListener.onPlayPause();
            }
        }
    }

    @Override
    public void onPlayStatusChanged ( boolean isPlaying, Song current ) {
        // While playing, undo is blocked, and so is recording unless it is finished, when the
        // record button keeps the state finishRecord gave it.
        if ( isPlaying ) {
            if(! mIsRecordFinish) {
                mRecordBtn.setImageResource(R.drawable.bj_luzhi_disable);
                mRecordBtn.setEnabled(false);
            }
            mUndoBtn.setEnabled(false);
            mPlayBtn.setEnabled(true);
            mPlayBtn.setSelected(true);
            // Removing before posting keeps a single refresh loop running.
            mPlayHandler.removeCallbacks(mProgressCallback);
            mPlayHandler.post(mProgressCallback);
        } else {
            // Saves the player's position so the next playRecord resumes there.
            mCurrentPlayTime = mPlayer.getProgress();
            if(! mIsRecordFinish) {
                mRecordBtn.setImageResource(R.drawable.bj_luzhi);
                mRecordBtn.setEnabled(true);
            }
            mUndoBtn.setEnabled(true);
            mPlayBtn.setEnabled(true);
            mPlayBtn.setSelected(false);
            mPlayHandler.removeCallbacks(mProgressCallback);
        }
    }

    public void startDownloadAnimation () {
        // Runs only while the stub is uninflated; later calls do nothing. INVISIBLE keeps the
        // record controls' space in the layout.
        if ( mRecordDownloadContainer == null ) {
            mRecordContainer.setVisibility(View.INVISIBLE);
            mRecordDownloadContainer = mViewStub.inflate();
            mRecordLoad = ( TextView ) mRecordDownloadContainer.findViewById(R.id.widget_record_download_downloading);
            post(mDownloadAnimationRun);
        }
    }

    public void stopDownloadAnimation ( List<Integer> progressList ) {
        mRecordContainer.setVisibility(View.VISIBLE);
        removeCallbacks(mDownloadAnimationRun);
        // With no entries the bar is left unchanged, and only the animation stops and the download
        // view hides.
        if ( Util.noEmpty(progressList) ) {
            updateProgressList(progressList);
            // A completed time of at least 300 * 1000 marks the recording finished and locks the
            // record button as finishRecord does.
            if ( mRecordProgress.getRecordCompletedTime() >= 300 * 1000 ) {
                mRecordBtn.setImageResource(R.drawable.bj_luzhi_end);
                mRecordBtn.setEnabled(false);
                mIsRecordFinish = true;
            } else {
                mRecordBtn.setImageResource(R.drawable.bj_luzhi);
                mRecordBtn.setEnabled(true);
            }
            mRecordProgress.setProgressState(RecordProgressBar.State.REDRAW);
            mRecordProgress.invalidate();
            mPlayBtn.setEnabled(true);
            mUndoBtn.setEnabled(true);
        }
        if ( mRecordDownloadContainer != null ) {
            mRecordDownloadContainer.setVisibility(GONE);
        }
    }

    protected void restrictClick ( final View view, int millis ) {
        // Disables the view and re-enables it after millis ms through its own message queue.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run () {
                view.setEnabled(true);
            }
        }, millis);
    }

    @Override
    protected void onDetachedFromWindow () {
        // Stops the refresh loop and unregisters from the shared player so its callbacks no longer
        // reach this view.
        if ( mRecordProgress != null ) {
            mRecordProgress.reset();
        }
        mRecordProgress = null;
        mPlayHandler.removeCallbacks(mProgressCallback);
        mPlayer.unregisterCallback(this);
        super.onDetachedFromWindow();
    }

    /**
     * onRecording comes from startRecord, onRecordPause from pauseRecord, onPlaying from a play
     * press while idle, onUndo after an undo or a dropped short fragment, and onRestart from the
     * record bar.
     */
    public interface Listener {
        void onRecording ();

        void onRecordPause ();

        void onPlaying ();

        void onUndo ();

        void onPlayPause ();

        void onRestart ();
    }
}
