/*
 * Sends a series of UDP datagrams from one DatagramSocket and sleeps for a fixed delay after each
 * one. The volatile stopped flag is checked before every packet, and another thread can set it
 * through stop(). When a send run ends with stopped set, the socket is closed through the
 * synchronized close(), and the closed flag makes that close happen once. Nothing clears stopped,
 * so any run started after a stop sends nothing.
 */
package cn.calvito.lskj.activity.add.gateway.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpSender {
    private DatagramSocket socket;
    private volatile boolean stopped;
    private volatile boolean closed;

    public UdpSender() {
        try {
            socket = new DatagramSocket();
            stopped = false;
            closed = false;
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }
   /**
     * close the connection channel
     */
    public synchronized void close() {
        if (!closed) {
            socket.close();
            closed = true;
        }
    }
    /**
     * send all packages, sleeping for the given delay after each one
     */
    public void sendAll(byte[][] messages, String destination, int port, long delay) {
        sendRange(messages, 0, messages.length, destination, port, delay);
    }
    public void sendRange(byte[][] messages, int indexStart, int size, String destination,
                          int port, long delay) {
        // A null or empty outer array returns at once; indexStart and size must stay within
        // messages.
        if(messages == null || messages.length <= 0)
            return ;
        for(int i = indexStart; !stopped && i < indexStart + size; i++){
            // skip empty packages
            if(messages[i].length == 0)
                continue;
            try{
                // The destination is resolved again for each packet. An unresolvable host stops
                // the run, while an IOException from send is swallowed and the loop moves on to
                // the next packet.
                InetAddress address = InetAddress.getByName(destination);
                DatagramPacket packet = new DatagramPacket(messages[i], messages[i].length, address,port);
                socket.send(packet);
            }catch (UnknownHostException e){
                e.printStackTrace();
                stopped = true;
                break;
            }catch (IOException e){
                // ignore on socket sending
            }
            // Empty entries never reach this sleep because continue skips it; a packet whose send
            // failed still waits here.
            try{
                Thread.sleep(delay);
            }catch (InterruptedException e){
                e.printStackTrace();
                stopped = true;
                break;
            }
        }

        if(stopped){
            close();
        }
    }
    /**
     * stop the sender which will close the connection channel at the end
     */
    public void stop() {
        stopped = true;
    }

    @Override
    protected void finalize() throws Throwable {
        // if socket not closed , close it
        close();
        super.finalize();
    }
}
