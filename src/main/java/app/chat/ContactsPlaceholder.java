package app.chat;

/**
 * 替代联系人条目。
 */
public class ContactsPlaceholder
{
}
