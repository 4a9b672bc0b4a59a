package unnamed;

/**
 * Node of a singly linked list.
 */

final class ListNode
{
    /** next node in the list */
    public ListNode next;

    /**
     * item and key are fixed at construction; only next and extra can be reassigned.
     */
    public final Object item;

    public final int key;

    public Object extra;

    public ListNode(int aKey, Object anItem, Object someExtra)
    {
        key = aKey;
        item = anItem;
        extra = someExtra;
    }
}
