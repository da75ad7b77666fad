/*
 * TCP client for a framed protocol. Each frame starts with a 4-byte header of command byte, status
 * byte and a big-endian 16-bit payload length, followed by the payload. connect must succeed
 * before sendCommand, receiveCommand or disconnect, since all of them use the Socket it creates,
 * and each connect attempt replaces that Socket. Failures come back as return codes, mostly -1,
 * rather than exceptions.
 */
package unc.android.umusic.setting;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 
 * TCP socket client
 */
public class SocketClient {

    /**
     * Socket
     */
    private Socket socket = null;
    
    /**
     * Writes the command, a status byte of 0, the length as two big-endian bytes, then the
     * payload; a null payload sends length 0. A 300-byte payload gives the header command, 0,
     * 0x01, 0x2C.
     */
    protected final int sendCommand(final int command, final byte[] payload) {
        if (!socket.isConnected()) {
            return -1;
        }
        
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(command);
            data.write(0);
            //length
            byte[] len = new byte[2];
            if (payload != null) {
                len[0] = (byte)((payload.length >> 8) & 0xFF);
                len[1] = (byte)((payload.length >> 0) & 0xFF);
                data.write(len);
                data.write(payload);
            } else {
                data.write(len);
            }

            byte[] buffer = data.toByteArray();
            // The frame is built in memory and written once, and flush pushes it out. The wrapper
            // is left open, because closing it would close the socket's stream and the socket.
            OutputStream output = new BufferedOutputStream(socket.getOutputStream());
            output.write(buffer, 0, buffer.length);
            output.flush();
        } catch (IOException exception) {
            Log.e("USocket", "sendConnToMusic failed");
            return -1;
        }
        
        return 0;
    }
    
    /**
     * Reads up to count headers, skips those whose command byte differs, and keeps the status of
     * the first match; status stays -1 if none matches. When the header announces a payload, it
     * then makes up to count reads to collect it and returns that status.
     */
    protected final int receiveCommand(final int command, 
                                       final int[] length, 
                                       final byte[] infos, 
                                       final int count) {
        
        if (!socket.isConnected()) {
            Log.e("USocket", "recvCommand socket disconnected");
            return -1;
        }
            
        byte[] head = new byte[4];
        int readBytes = 0;
        byte status = -1;
        
        for (int i = 0; i < count; i++) {
            try {
                head[0] = 0;
                head[1] = 0;
                head[2] = 0;
                head[3] = 0;
                readBytes = socket.getInputStream().read(head, 0, 4);
                Log.e("USocket", "recvCommand:len = " + readBytes + ", command=" + head[0] + ", state=" + head[1]);                
                if (readBytes != -1) {
                    // (b + 256) % 256 undoes Java's signed bytes, so command 177 arriving as byte
                    // -79 still matches.
                    if (command != ((head[0] + 256) % 256)) {
                        Log.e("USocket", "command error" + head[0] + " " + command + " " + ((head[0] + 256) % 256));
                        continue;
                    }
                    status = head[1];
                    break;    
                }  
                
            } catch (IOException e) {
                Log.e("USocket", "recvCommand exception =" + e);   
                return -1;
            } 
        }
        
        // Big-endian length with masks so a negative byte does not sign-extend: bytes 0x01 and
        // 0x2C give 300.
        int len = (head[2] << 8) & 0xFF00 | head[3] & 0xFF;
        
        if (length != null) {
            length[0] = len;
        }
        
        // With no payload, the method returns before touching infos, so infos is used only when
        // the header announces a payload.
        if (len <= 0) {
            return status;
        }
        byte[] buffer;
        // If infos is too small, the whole payload is read into a new buffer and only the first
        // infos.length bytes are copied back.
        if (infos.length >= len) {
            buffer = infos;
        } else {
            buffer = new byte[len];
        }
        int offset = 0;
        
        for (int i = 0; i < count; i++) {
            try {
                // Each read may return fewer bytes than asked, so offset accumulates until it
                // reaches len.
                offset += socket.getInputStream().read(buffer, offset, len - offset);
                if (offset == len) {
                    if (infos.length < len) {
                        System.arraycopy(buffer, 0, infos, 0, infos.length);
                    }
                    Log.d("buffer", "commmmmmm" + infos.length + "readbytes === " + offset+ " length === " + len);
                    return status;
                }
                if (offset == -1) {
                    offset = 0;
                    status = -1;
                }
            } catch (IOException e) {
                Log.e("USocket", "recv info exception =" + e); 
                return status;
            }
        }
        
        return status;
    }
    
    /**
     * Each attempt creates a new Socket with a 5 s connect timeout, so retryCount 3 can block
     * about 15 s against a host that never answers. A retryCount of 0 or less returns -1 without
     * creating a socket.
     */
    public final int connect(final String address, final int port, final int retryCount) {
        
        InetSocketAddress musicAddress = new InetSocketAddress(address, port);
        
        boolean connected  = false;
                
        for (int i = 0; i < retryCount; i++) {
            
            try {
                socket = new Socket();
                socket.connect(musicAddress, 5000);
                connected = true;
                break;
            } catch (IOException exception) {
                exception.printStackTrace();
                Log.e("USocket", "connectToMusic failed ...");
            }
        }

        
        
        return connected ? 0 : -1;
    }
    
    public final int disconnect() {
        // Closes only a connected socket and returns 0 in every case.
        if(socket.isConnected())
        {
            try {
                    socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
