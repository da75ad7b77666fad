/*
 * Fixes the command codes and port for the music device on top of SocketClient: 176 for version
 * and info, 177 for state and payload, and port 9168. sendNetworkConfig must succeed first,
 * because every other call uses the socket that connect creates.
 */
package unc.android.umusic.setting;

/**
 * 
 * Command client for the music device
 */
public final class MusicCommandClient extends SocketClient {
    
    
    /**
     * wait for the state reply from music
     * @return state
     */
    public int queryState() {
        // Reads up to 30 headers looking for command 177 and returns that header's status byte.
        return receiveCommand(177, 
                              null, 
                              null, 
                              30);
    }
    
    /**
     * querry music's version and WIFI info
     *
     * @param retryCount retry count
     * @return renturnCode
     */
    public int queryInfo(final int retryCount) {
        return receiveCommand(176, null, null, retryCount);
    }
        
    /**
     * Connect to music
     */
    public int sendNetworkConfig(final String address, final int count) {
        return connect(address, 9168, count);
    }

    public int sendPayload(byte[] payload) {
        return sendCommand(177, payload);
    }
        
    public int getVersion() {
        return sendCommand(176, null);
    }
}
