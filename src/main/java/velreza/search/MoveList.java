/*
 * Keeps moves in a doubly linked list between two sentinel nodes and recycles nodes instead of
 * dropping them. Adds append before tail or, for addMoveQuick, prepend after head. clear and
 * removeNode push nodes onto freeNodes, a stack chained through nextNode only; the next add pops
 * one and overwrites its Move in place, so a Move reference kept after clearing can later change.
 * Moves are read with the rewind, hasCurrent and nextMove cursor or with an independent
 * MoveIterator, and partialSort brings high ratings to the front beforehand.
 */
package velreza.search;

import java.util.Iterator;

/**
 * Класс MoveList — эффективный способ хранения Move без использования слишком большой памяти
 */
public class MoveList implements Iterable<Move> {
    public static class MoveNode {
        public MoveNode nextNode;
        public MoveNode prevNode;
        public Move move;

        public MoveNode(Move move) {
            this.move = move;
        }
    }

    /**
     * Sentinels with null moves that never leave the list, so inserts and unlinks need no null
     * checks.
     */
    public final MoveNode head;
    public final MoveNode tail;
    /**
     * Top of the stack of recycled nodes; only nextNode is meaningful there.
     */
    public MoveNode freeNodes;
    /**
     * Cursor for nextMove; null until rewind is called, and set to null again by clear on a
     * non-empty list.
     */
    public MoveNode iterNode;

    /**
     * Count of live nodes, kept by the add methods and removeNode; partialSort picks its method
     * from it.
     */
    public int size;

    //добавление хода в конец списка
    public void addMove(int fromSquare,
                        int toSquare,
                        long extraBits,
                        long lowBits,
                        long captureMask,
                        long highBits,
                        short rating) {
        MoveNode n;
        // Allocates only when the free stack is empty; otherwise the popped node's Move is
        // overwritten field by field, with the same XOR fold as the Move constructor.
        if (freeNodes == null) {
            n = new MoveNode(new Move(
                    fromSquare,
                    toSquare,
                    extraBits,
                    lowBits,
                    captureMask,
                    highBits,
                    rating));
        } else {
            n = freeNodes;
            freeNodes = n.nextNode;
            Move m = n.move;
            m.fromSquare = (byte) fromSquare;
            m.toSquare = (byte) toSquare;
            m.kingsChange = extraBits ^ lowBits ^ highBits;
            m.captureMask = captureMask;
            m.rating = rating;
        }
        // Links the node between the last real node and tail; the node's own links are set first,
        // so the two neighbour updates reach the neighbours through them.
        n.prevNode = tail.prevNode;
        n.nextNode = tail;
        n.prevNode.nextNode = n;
        n.nextNode.prevNode = n;
        size++;
    }

    //добавление хода без взятия в начало списка
    public void addMoveQuick(int fromSquare,
                             int toSquare,
                             long extraBits,
                             long lowBits,
                             short rating) {
        MoveNode n;
        // Same reuse as addMove, but with no capture and highBits 0, so kingsChange equals
        // extraBits XOR lowBits.
        if (freeNodes == null) {
            n = new MoveNode(new Move(
                    fromSquare,
                    toSquare,
                    extraBits,
                    lowBits,
                    0, //captureMask
                    0, //highBits
                    rating));
        } else {
            n = freeNodes;
            freeNodes = n.nextNode;
            n.move.set(
                    fromSquare,
                    toSquare,
                    extraBits,
                    lowBits,
                    0, //captureMask
                    0, //highBits
                    rating);
        }
        // Inserts right after head, so moves added this way come out first and in reverse order of
        // adding: adding A then B gives B, A.
        n.nextNode = head.nextNode;
        n.prevNode = head;
        n.nextNode.prevNode = n;
        n.prevNode.nextNode = n;
        size++;
    }
    /**
     * Appends at the tail with rating 0.
     */
    public void addMoveUnscored(int fromSquare, int toSquare, long extraBits, long lowBits, long captureMask, long highBits) {
        addMove(
                fromSquare,
                toSquare,
                extraBits,
                lowBits,
                captureMask,
                highBits,
                (short) 0);
    }

    /**
     * Appends a non-capturing move at the tail, unlike addMoveQuick, which puts it at the front.
     */
    public void addMoveWithRating(int fromSquare, int toSquare, long extraBits, long lowBits, short rating) {
        addMove(
                fromSquare,
                toSquare,
                extraBits,
                lowBits,
                0,
                0,
                rating);
    }

    public static MoveNode getTail(MoveList l) {
        return l.tail;
    }

    /**
     * Starts empty, with the two sentinels linked to each other.
     */
    public MoveList() {
        head = new MoveNode(null);
        tail = new MoveNode(null);
        head.nextNode = tail;
        tail.prevNode = head;
        size = 0;
    }

    public void clear() {
        MoveNode n = head.nextNode;
        // On an empty list nothing changes, iterNode included.
        if (n != tail) {
            // Moves every live node to the free stack in constant time: the last node's nextNode
            // is pointed at the old stack, and the first node becomes the new top.
            tail.prevNode.nextNode = freeNodes;
            freeNodes = head.nextNode;
            head.nextNode = tail;
            tail.prevNode = head;
            iterNode = null;
            size = 0;
        }
    }

    /**
     * True until the cursor reaches tail; also true before rewind, while iterNode is null, so
     * rewind must come first.
     */
    public boolean hasCurrent() {
        return iterNode != tail;
    }


    public void rewind() {
        iterNode = head.nextNode;
    }

    @Override
    public void finalize() throws Throwable {
        // Live nodes go onto the free stack first, so the loop below also clears their prevNode
        // links.
        clear();
        // Detaches head, which clear left pointing at tail.
        head.nextNode = null;

        while (freeNodes != null) {  //разрываем связи узлов свободного списка
            MoveNode n = freeNodes;
            n.prevNode = null;
            freeNodes = n.nextNode;
        }
        super.finalize();
    } //finalize()

    /**
     * Returns the current move and advances; call it only while hasCurrent is true, since at tail
     * it returns the sentinel's null move and leaves the cursor null.
     */
    public Move nextMove() {
        Move m = iterNode.move;
        iterNode = iterNode.nextNode;
        return m;
    }

    /**
     * Lists of two or three are fully sorted in descending order by swapping Move references
     * between nodes; larger lists relink up to four nodes to the front; sizes 0 and 1 are left as
     * they are.
     */
    public void partialSort() {
        switch (size) {
            case 2: {
                MoveNode
                        a = head.nextNode,
                        b = tail.prevNode;
                // The strict comparison keeps equal ratings in their order.
                if (a.move.rating < b.move.rating) {
                    Move t = a.move;
                    a.move = b.move;
                    b.move = t;
                }
                return;
            } // case 2

            case 3: {
                MoveNode
                        a = head.nextNode,
                        b = a.nextNode,
                        c = b.nextNode;
                Move
                        ma = a.move,
                        mb = b.move,
                        mc = c.move;
                // Example: ratings 1, 5, 3 take ra < rb and ra < rc, so c gets ma; rb >= rc then
                // gives a = mb and b = mc, leaving 5, 3, 1.
                int
                        ra = ma.rating,
                        rb = mb.rating,
                        rc = mc.rating;
                if (ra < rb) {
                    if (ra >= rc) { //c <= a < b
                        b.move = ma;
                        a.move = mb;
                        return;
                    }
                    c.move = ma;
                    if (rb >= rc) { //a < c <= b
                        a.move = mb;
                        b.move = mc;
                        return;
                    } //иначе a < b < c
                } else { //иначе b <= a
                    if (rc < ra) {
                        if (rb >= rc) { //c <= b <= a
                            return;
                        }
                        //b < c < a
                        c.move = mb;
                        b.move = mc;
                        return;
                    }
                    //b <= a <= c
                    c.move = mb;
                    b.move = ma;
                }
                a.move = mc;
                return;
            } // case 3

            default:
                if (size > 3) {
                    // One pass keeps candidate nodes m1 to m4 with thresholds a_r to d_r, seeded
                    // from running minima of the first four ratings; a node that beats a threshold
                    // takes that slot and pushes later candidates down one place.
                    MoveNode a = head.nextNode;
                    int d_r = a.move.rating;
                    int c_r = Math.min(d_r, a.nextNode.move.rating);
                    int b_r = Math.min(c_r, a.nextNode.nextNode.move.rating);
                    int a_r = Math.min(b_r, a.nextNode.nextNode.nextNode.move.rating);

                    MoveNode m1 = null;
                    MoveNode m2 = null;
                    MoveNode m3 = null;
                    MoveNode m4 = null;

                    // Example: ratings 4, 3, 2, 1, 5 end with m1 to m4 holding 5, 4, 3, 2. When
                    // all ratings are equal, no node beats a threshold and the list stays as it
                    // was.
                    a = head.nextNode;
                    while (a != tail) {
                        int r = a.move.rating;
                        if (r > a_r) {
                            m4 = m3;
                            m3 = m2;
                            m2 = m1;
                            m1 = a;
                            d_r = c_r;
                            c_r = b_r;
                            b_r = a_r;
                            a_r = r;
                        } else if (r > b_r) {
                            m4 = m3;
                            m3 = m2;
                            m2 = a;
                            d_r = c_r;
                            c_r = b_r;
                            b_r = r;
                        } else if (r > c_r) {
                            m4 = m3;
                            m3 = a;
                            d_r = c_r;
                            c_r = r;
                        } else if (r > d_r) {
                            m4 = a;
                            d_r = r;
                        }

                        a = a.nextNode;
                    } //while (a != tail)

                    //теперь извлекаем самые оценочные хода из списка и помещаем их в начало
                    if (m4 != null) { //если установлен четвёртый, то сущ. больше 3 хода
                        // All chosen nodes are unlinked before head.nextNode is read, so it names
                        // the first remaining node; they are then chained after head as m1, m2,
                        // m3, m4. Other nodes keep their relative order, and size does not change.
                        m4.prevNode.nextNode = m4.nextNode;
                        m4.nextNode.prevNode = m4.prevNode;

                        m3.prevNode.nextNode = m3.nextNode;
                        m3.nextNode.prevNode = m3.prevNode;

                        m2.prevNode.nextNode = m2.nextNode;
                        m2.nextNode.prevNode = m2.prevNode;

                        m1.prevNode.nextNode = m1.nextNode;
                        m1.nextNode.prevNode = m1.prevNode;

                        a = head.nextNode;
                        a.prevNode = m4;
                        m4.nextNode = a;

                        m4.prevNode = m3;
                        m3.nextNode = m4;

                        m3.prevNode = m2;
                        m2.nextNode = m3;

                        m2.prevNode = m1;
                        m1.nextNode = m2;

                        m1.prevNode = head;
                        head.nextNode = m1;

                    } else if (m3 != null) { //извлекаем 3 хода
                        // Same splice with three candidates.
                        m3.prevNode.nextNode = m3.nextNode;
                        m3.nextNode.prevNode = m3.prevNode;

                        m2.prevNode.nextNode = m2.nextNode;
                        m2.nextNode.prevNode = m2.prevNode;

                        m1.prevNode.nextNode = m1.nextNode;
                        m1.nextNode.prevNode = m1.prevNode;

                        a = head.nextNode;
                        a.prevNode = m3;
                        m3.nextNode = a;

                        m3.prevNode = m2;
                        m2.nextNode = m3;

                        m2.prevNode = m1;
                        m1.nextNode = m2;

                        m1.prevNode = head;
                        head.nextNode = m1;
                    } else if (m2 != null) {
                        // Same splice with two candidates.
                        m2.prevNode.nextNode = m2.nextNode;
                        m2.nextNode.prevNode = m2.prevNode;

                        m1.prevNode.nextNode = m1.nextNode;
                        m1.nextNode.prevNode = m1.prevNode;

                        a = head.nextNode;
                        a.prevNode = m2;
                        m2.nextNode = a;

                        m2.prevNode = m1;
                        m1.nextNode = m2;

                        m1.prevNode = head;
                        head.nextNode = m1;
                    } else if (m1 != null) {
                        // If m1 is already first, it is unlinked and put back in the same place.
                        m1.prevNode.nextNode = m1.nextNode;
                        m1.nextNode.prevNode = m1.prevNode;

                        a = head.nextNode;
                        a.prevNode = m1;
                        m1.nextNode = a;

                        m1.prevNode = head;
                        head.nextNode = m1;
                    }
                } // if (size > 3)
        } //switch (size)
    } // partialSort()

    /**
     * Tests the sentinels directly instead of relying on size.
     */
    public boolean isEmpty() {
        return head.nextNode == tail;
    }

    @Override
    public Iterator<Move> iterator() {
        // Each call gives a fresh cursor at the first node, independent of iterNode.
        return new MoveIterator();
    }

    /**
     * Raw Iterator, so next returns Object and callers must cast it to Move.
     */
    public class MoveIterator implements Iterator {
        /**
         * Node whose move the next call returns; tail marks the end.
         */
        public MoveNode next = head.nextNode;

        @Override
        public boolean hasNext() {
            return (next != tail);
        }

        @Override
        public Object next() {
            Move m = next.move;
            next = next.nextNode;
            return m;
        }

        @Override
        public void remove() {
            // Drops the node that the last next() returned. Before the first next() it does
            // nothing.
            MoveNode node = next.prevNode;
            if ((node != null) && (node != head)) {
                removeNode(node);
            }
        } //remove
    } //класс MoveIterator

    /**
     * Unlinks the node and pushes it on the free stack; its prevNode is left stale, and a later
     * add reuses its Move. The node must belong to this list and must not be a sentinel, whose
     * missing links would throw.
     */
    public final void removeNode(MoveNode node) { //удаляет узел списка
        node.prevNode.nextNode = node.nextNode;
        node.nextNode.prevNode = node.prevNode;

        node.nextNode = freeNodes;
        freeNodes = node;
        size--;
     }
}
