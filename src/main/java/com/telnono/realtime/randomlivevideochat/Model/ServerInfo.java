/*
 * Bean holding two URL strings and a list of WebRTC PeerConnection.IceServer entries. Setters
 * assign references directly, so getIceServers returns the very list that was set.
 */
package com.telnono.realtime.randomlivevideochat.Model;

import org.webrtc.PeerConnection;

import java.util.LinkedList;

/**
 * Where calls are signalled and relayed; kept in the "ServerInfo" preference as JSON.
 */
public class ServerInfo {
    public String wsUrl;
    public String wsPostUrl;
    /**
     * Null until setIceServers is called; nothing here fills it.
     */
    public LinkedList<PeerConnection.IceServer> iceServers;

    public String getWsUrl() {
        return wsUrl;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public String getWsPostUrl() {
        return wsPostUrl;
    }

    public void setWsPostUrl(String wsPostUrl) {
        this.wsPostUrl = wsPostUrl;
    }

    public LinkedList<PeerConnection.IceServer> getIceServers() {
        return iceServers;
    }

    public void setIceServers(LinkedList<PeerConnection.IceServer> iceServers) {
        this.iceServers = iceServers;
    }
}
