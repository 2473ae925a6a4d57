package app.ble.queue;

import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Hands packets to the listener in insertion order. Sent packets stay in the vector, and sendIndex
 * marks the next one to deliver.
 */
public final class PacketSenderThread extends Thread {
    /**
     * Held weakly so this thread does not keep the listener alive.
     */
    public WeakReference<PacketListener> listenerRef;

    public Vector<byte[]> queue;
    public volatile boolean running = false;

    public Lock lock = new ReentrantLock();

    public int sendIndex = 0;
public PacketSenderThread(PacketListener listener){
    initialize();
    listenerRef = new WeakReference<>(listener);
}
public void enqueue(byte[] packet) {
    if (packet == null || queue == null) {return;}
    queue.add(packet);
}

    public void clearQueue(){
    if(queue != null){
        queue.clear();
    }
    // Reset so delivery restarts at the first packet added after the clear.
    sendIndex =0;
    }

    public final void initialize(){
    if(lock == null){
        lock = new ReentrantLock();
    }
    if(queue == null){
        queue = new Vector<byte[]>();
    }else{
        queue.clear();
    }
    running = true;
    }

    public void terminate() {
        // 큐 초기화
        clearQueue();
        // listener 해제
        if (listenerRef != null) {
            listenerRef.clear();
        }
        listenerRef = null;
        running = false;      // 쓰레드 종료
        queue = null;         // 메모리 참조 해제
    }

    @Override
    public void run() {
        super.run();

        try {

            byte[] packet = null;
            // Keeps polling without waiting until terminate() sets running to false.
            while (running) {
                packet = null;
                if(queue != null){
                    if(queue.size() > sendIndex){
                        packet = queue.get(sendIndex);
                    }
                }
                if(packet != null) {
                    // If the listener was collected, the packet is skipped but sendIndex still
                    // advances past it. A clear made during delivery has already restarted at the
                    // first packet added after it, so only a packet still in place is stepped past.
                    if(getListener() != null){
                        getListener().parsePacket(packet);
                    }
                    Vector<byte[]> current = queue;
                    if (current != null) {
                        synchronized (current) {
                            if (current.size() > sendIndex && current.get(sendIndex) == packet) {
                                sendIndex++;
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public final PacketListener getListener() {
        return listenerRef == null ? null : listenerRef.get();
    }

}
