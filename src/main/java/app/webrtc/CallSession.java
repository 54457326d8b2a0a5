/*
 * Runs one call's peer connection with every step queued on a single daemon thread. initialize
 * stores the renderers, capturer and signalling parameters and queues CreatePeerConnectionTask.
 * createOffer or createAnswer then yields a local description, which sdpObserver sets on the
 * connection and reports to events once. Remote descriptions and candidates arrive through
 * setRemoteDescription and addIceCandidate, and queuedRemoteCandidates is emptied once both
 * descriptions exist. pcObserver moves library callbacks onto the executor before calling events,
 * and app messages travel over the data channel as JSON keyed by MType. close tears everything
 * down and shuts the executor, so later tasks are dropped.
 */
package app.webrtc;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioTrack;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.call.CallSignaling;

/**
 * One call's peer connection: media constraints, offer and answer, the remote description, ICE
 * candidates, and the data channel that carries the app's own messages (chat with its
 * translation, emoticons and likes, requests). Its work runs on one thread, the executor; the
 * events are told there.
 */
public class CallSession {

    /** What the call's screen hears, on the session's thread. */
    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onStatsReport(StatsReport[] reports);

        void onPeerConnectionError(String description);

        /** MType 1: a chat text and its translation. */
        void onChatReceived(String message, String translation);

        /** MType 2: an emoticon (or the like icon, item "like"). */
        void onEmoticonReceived(int iconIndex, String url, String itemId);

        /** MType 3: a request (0 asks for a private chat, 1 accepts, 2 denies). */
        void onRequestReceived(int code, String message);
    }

    /** The features this app's side supports: 1 chat and translation, 2 emoticons and likes, 4 requests. */
    public static final int FEATURES = 1 | 2 | 4;

    /**
     * Every call to this listener shown here is made from inside an executor task.
     */
    public final PeerConnectionEvents events;
    /** One thread; once the session is closed, later tasks are dropped. */
    public final ExecutorService executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), r -> {
        Thread thread = new Thread(r, "CallSession");
        thread.setDaemon(true);
        return thread;
    }, new ThreadPoolExecutor.DiscardPolicy());
    public final PeerConnectionFactory factory = new PeerConnectionFactory();
    /**
     * Null until the connection is created and again after close; tasks check it, together with
     * isError, before they touch the connection.
     */
    public PeerConnection peerConnection;
    /**
     * Once true, the guarded tasks below do nothing.
     */
    public boolean isError;
    /**
     * Set from params.enabled in initialize and cleared when createAnswer runs; onSetSuccess uses
     * it to choose when the local description is ready to report.
     */
    public boolean isInitiator;
    /**
     * Volatile so that a read on another thread sees the latest value written on the executor
     * thread.
     */
    public volatile boolean isConnected;
    /**
     * Remote candidates waiting for both descriptions. It is created empty in createPeerConnection
     * and set to null by drainCandidates, so a second drain does nothing.
     */
    public LinkedList<IceCandidate> queuedRemoteCandidates;
    public MediaConstraints pcConstraints;
    public MediaConstraints sdpMediaConstraints;
    /**
     * Holds the description from the first successful create; a second create is treated as an
     * error.
     */
    public SessionDescription localSdp;
    public VideoCapturer capturer;
    /**
     * True while capture is not running; switchCamera acts only when it is false.
     */
    public boolean capturePending = true;
    public int width = 640;
    public int height = 480;
    public int framerate = 30;
    public int videoMaxBitrateKbps;
    public VideoRenderer.Callbacks localRender;
    public List<VideoRenderer.Callbacks> remoteRenders;
    public CallSignaling.SessionParams signalingParameters;
    public VideoTrack localVideoTrack;
    public VideoTrack remoteVideoTrack;
    public DataChannel dataChannel;
    /** The other side's features (FEATURES bits), told when the data channel opens. */
    public int flags;
    /** The GPUImage filter chosen for my video. */
    public Object videoFilter;

    /**
     * Both create and set results come back here, because setLocalDescription and
     * setRemoteDescription are given this same observer.
     */
    public final SdpObserver sdpObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            // Only one local description is allowed per session: a second create ends the call
            // through reportError instead of replacing localSdp.
            if (localSdp != null) {
                reportError(CallSession.this, "Multiple SDP create.");
                return;
            }
            localSdp = sdp;
            // The set is posted to the executor because this callback may arrive on a library
            // thread; the check skips it if the session closed or failed in the meantime.
            executor.execute(() -> {
                if (peerConnection != null && !isError) {
                    peerConnection.setLocalDescription(sdpObserver, sdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            executor.execute(() -> {
                if (peerConnection == null || isError) {
                    return;
                }
                // Initiator trace: the offer is set while no remote description exists, so it is
                // reported; the later answer's set has a remote description and skips this branch.
                // Answerer trace: setting the remote offer finds no local description and skips;
                // setting the answer then finds one and reports it.
                if (isInitiator ? peerConnection.getRemoteDescription() == null : peerConnection.getLocalDescription() != null) {
                    // toldLocal limits the report to a single call even if several set successes
                    // pass the test above.
                    if (localSdp != null && peerConnection.getLocalDescription() != null && !toldLocal) {
                        toldLocal = true;
                        events.onLocalDescription(localSdp);
                    }
                }
                // Queued candidates are applied only once both descriptions are in place, because
                // adding a candidate needs the remote description.
                if (peerConnection.getRemoteDescription() != null && peerConnection.getLocalDescription() != null) {
                    drainCandidates();
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            // Creation and setting failures both go through reportError, which queues
            // CloseWithErrorTask with the message.
            reportError(CallSession.this, "createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError(CallSession.this, "setSDP error: " + error);
        }
    };
    /**
     * Whether onLocalDescription has already been called; it is only read and written inside
     * executor tasks.
     */
    private boolean toldLocal;

    /**
     * Each callback that reaches events is re-posted to the executor, so listeners always run on
     * the session's thread.
     */
    public final PeerConnection.Observer pcObserver = new PeerConnection.Observer() {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            executor.execute(() -> events.onIceCandidate(candidate));
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            executor.execute(() -> events.onIceCandidatesRemoved(candidates));
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            executor.execute(() -> {
                // CONNECTED and DISCONNECTED change isConnected and are passed on, FAILED ends the
                // call, and every other state is ignored.
                if (state == PeerConnection.IceConnectionState.CONNECTED) {
                    isConnected = true;
                    events.onIceConnected();
                } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                    isConnected = false;
                    events.onIceDisconnected();
                } else if (state == PeerConnection.IceConnectionState.FAILED) {
                    reportError(CallSession.this, "ICE connection failed.");
                }
            });
        }

        @Override
        public void onAddStream(MediaStream stream) {
            executor.execute(() -> {
                // Streams without video are ignored; only the first video track is kept, and it is
                // attached to every remote renderer.
                if (peerConnection == null || isError || stream.videoTracks.isEmpty()) {
                    return;
                }
                remoteVideoTrack = stream.videoTracks.get(0);
                for (VideoRenderer.Callbacks render : remoteRenders) {
                    remoteVideoTrack.addRenderer(new VideoRenderer(render));
                }
            });
        }

        // Channels announced by the other side are ignored; messages are read only through the
        // channel this session creates.
        @Override
        public void onDataChannel(DataChannel channel) {
        }
    };

    /**
     * Only stores the listener; the connection is built later, through initialize.
     */
    public CallSession(Context context, PeerConnectionEvents events) {
        this.events = events;
    }

    /**
     * Because the executor keeps order, offers, answers, descriptions and candidates posted after
     * this call run after CreatePeerConnectionTask.
     */
    public void initialize(EglBase.Context egl, VideoRenderer.Callbacks localRender, List<VideoRenderer.Callbacks> remoteRenders,
                           VideoCapturer capturer, CallSignaling.SessionParams params) {
        this.localRender = localRender;
        this.remoteRenders = remoteRenders;
        this.capturer = capturer;
        this.signalingParameters = params;
        this.isInitiator = params.enabled;
        executor.execute(new CreatePeerConnectionTask(this, egl));
    }

    /**
     * Single-renderer form: the remote renderer is wrapped in a one-element list.
     */
    public void init(EglBase.Context egl, VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender,
                     VideoCapturer capturer, CallSignaling.SessionParams params) {
        initialize(egl, localRender, Collections.singletonList(remoteRender), capturer, params);
    }

    /**
     * Both constraint sets are left empty, so the connection and the offer or answer use the
     * library's defaults.
     */
    public void createMediaConstraints() {
        pcConstraints = new MediaConstraints();
        sdpMediaConstraints = new MediaConstraints();
    }

    /**
     * queuedRemoteCandidates is created first so early candidates have somewhere to wait; then the
     * connection is built with the signalling ICE servers, followed by the data channel and the
     * local stream.
     */
    public void createPeerConnection(EglBase.Context egl) {
        queuedRemoteCandidates = new LinkedList<>();
        peerConnection = factory.createPeerConnection(signalingParameters.iceServers, pcConstraints, pcObserver);
        // Creating the channel before any offer makes it part of the negotiated description.
        dataChannel = peerConnection.createDataChannel("ApprtcDemo data", new DataChannel.Init());
        dataChannel.registerObserver(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long previousAmount) {
            }

            @Override
            public void onStateChange() {
                // When the channel opens, this side announces its FEATURES bits in an MType 0
                // message; receive on the other side stores them in flags.
                if (dataChannel.state() == DataChannel.State.OPEN) {
                    try {
                        sendData(message(0).put("Flags", FEATURES));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                // The bytes are copied out before the task is queued, so the decoded text does not
                // depend on the buffer after this callback returns.
                byte[] bytes = new byte[buffer.data.remaining()];
                buffer.data.get(bytes);
                executor.execute(() -> receive(new String(bytes, StandardCharsets.UTF_8)));
            }
        });
        MediaStream stream = factory.createLocalMediaStream("ARDAMS");
        localVideoTrack = factory.createVideoTrack("ARDAMSv0", capturer);
        // A local preview is optional; without one the track is still sent.
        if (localRender != null) {
            localVideoTrack.addRenderer(new VideoRenderer(localRender));
        }
        stream.addTrack(localVideoTrack);
        stream.addTrack(factory.createAudioTrack("ARDAMSa0"));
        peerConnection.addStream(stream);
        // Capture starts in a separate task that runs after this one returns.
        executor.execute(new StartCaptureTask(this));
        // Audio recording and playback errors are routed to forwarders that hold this session.
        WebRtcAudioRecord.setErrorCallback(new AudioRecordErrorForwarder(this));
        WebRtcAudioTrack.setErrorCallback(new AudioTrackErrorForwarder(this));
    }

    public void createOffer() {
        executor.execute(new CreateOfferTask(this));
    }

    public void createAnswer() {
        // Clearing isInitiator makes onSetSuccess apply the answerer rule to the coming local
        // description.
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                isInitiator = false;
                peerConnection.createAnswer(sdpMediaConstraints, sdpObserver);
            }
        });
    }

    public void setRemoteDescription(SessionDescription sdp) {
        executor.execute(new SetRemoteDescriptionTask(this, sdp));
    }

    public void addIceCandidate(IceCandidate candidate) {
        executor.execute(new AddIceCandidateTask(this, candidate));
    }

    public void removeIceCandidates(IceCandidate[] candidates) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                peerConnection.removeIceCandidates(candidates);
            }
        });
    }

    /**
     * Adds every queued candidate in arrival order, then drops the list so later calls do nothing.
     * It is called from onSetSuccess on the executor thread once both descriptions exist.
     */
    public void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    /** Turns the video on or off, after delayMs. */
    public void setVideoEnabled(boolean enable, int delayMs) {
        // The delay is spent on the session thread itself, so every task queued behind it waits
        // too. For example, setVideoEnabled(false, 500) holds the queue for half a second. An
        // interrupt cancels the change.
        executor.execute(() -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                return;
            }
            if (localVideoTrack != null) {
                localVideoTrack.setEnabled(enable);
            }
            // The local and remote tracks are switched together.
            if (remoteVideoTrack != null) {
                remoteVideoTrack.setEnabled(enable);
            }
        });
    }

    public void switchCamera() {
        executor.execute(() -> {
            // Restarts only while capture is running. The flag goes back to true, and then
            // StartCaptureTask runs inline on this same thread rather than being queued.
            if (capturer != null && !capturePending) {
                capturer.stopCapture();
                capturePending = true;
                new StartCaptureTask(this).run();
            }
        });
    }

    /**
     * The close is queued, so tasks already waiting run before it.
     */
    public static void reportError(CallSession session, String message) {
        session.executor.execute(new CloseWithErrorTask(session, message));
    }

    /** Ends the call: the channel and the connection close, and the events hear it. */
    public void close() {
        // Order: the channel, then the connection, then capture. events hears
        // onPeerConnectionClosed before shutdown. Tasks already queued still run but find
        // peerConnection null; tasks submitted afterwards are discarded.
        executor.execute(() -> {
            isConnected = false;
            if (dataChannel != null) {
                dataChannel.close();
            }
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            if (capturer != null) {
                capturer.stopCapture();
            }
            events.onPeerConnectionClosed();
            executor.shutdown();
        });
    }

    /**
     * Starts each outgoing app message with its MType number; a JSONException here becomes an
     * unchecked IllegalStateException.
     */
    private static JSONObject message(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("MType", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * Serialises the JSON to UTF-8 text and sends it as a non-binary buffer (the false flag);
     * nothing is sent before the data channel exists.
     */
    public void sendData(JSONObject json) {
        if (dataChannel != null) {
            dataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(json.toString().getBytes(StandardCharsets.UTF_8)), false));
        }
    }

    public void sendChat(String message, String translation) {
        try {
            // A null translation is sent as an empty string, so TMsg is always present.
            sendData(message(1).put("Msg", message).put("TMsg", translation == null ? "" : translation));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendEmoticon(int iconIndex, String itemId) {
        try {
            // Url is always sent empty; the receiver reads it with optString.
            sendData(message(2).put("IconIndex", iconIndex).put("Url", "").put("ItemId", itemId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendRequest(int code, String message) {
        try {
            sendData(message(3).put("Code", code).put("Msg", message));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void receive(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // Required fields are read with get and optional ones with opt. For example,
            // {"MType":1,"Msg":"hi"} reaches onChatReceived with an empty translation, while a
            // chat without Msg only prints the exception. Unknown MType values are ignored.
            switch (json.getInt("MType")) {
                case 0:
                    // Stores the peer's FEATURES bits; a peer that sends 7 (1|2|4) supports all
                    // three message kinds.
                    flags = json.getInt("Flags");
                    break;
                case 1:
                    events.onChatReceived(json.getString("Msg"), json.optString("TMsg"));
                    break;
                case 2:
                    events.onEmoticonReceived(json.getInt("IconIndex"), json.optString("Url"), json.getString("ItemId"));
                    break;
                case 3:
                    events.onRequestReceived(json.getInt("Code"), json.optString("Msg"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
